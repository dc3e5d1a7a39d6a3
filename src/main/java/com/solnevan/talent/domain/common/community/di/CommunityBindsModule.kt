/*
 * Hilt module in the singleton component that binds the CommunityRepository interface to
 * CommunityRepositoryImpl, so injecting the interface yields one shared instance.
 */
package com.solnevan.talent.domain.common.community.di

import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.community.repository.CommunityRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Community Binds — CommunityRepository interface to Impl mapping */
@Module
@InstallIn(SingletonComponent::class)
abstract class CommunityBindsModule {

    /**
     * No body is needed because Dagger generates the binding, but CommunityRepositoryImpl must be
     * constructible by injection.
     */
    @Binds
    @Singleton
    abstract fun bindCommunityRepository(
        impl: CommunityRepositoryImpl,
    ): CommunityRepository
}
