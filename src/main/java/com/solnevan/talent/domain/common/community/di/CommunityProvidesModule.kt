/*
 * Hilt module that builds the CommunityApi implementation from the injected Retrofit instance and
 * keeps one copy for the singleton component.
 */
package com.solnevan.talent.domain.common.community.di

import com.solnevan.talent.domain.common.community.repository.CommunityApi
import dagger.Provides
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/** Community Provides — CommunityApi Retrofit creation */
@Module
@InstallIn(SingletonComponent::class)
object CommunityProvidesModule {

    /**
     * Retrofit.create generates a proxy whose methods follow the interface's HTTP annotations.
     */
    @Provides
    @Singleton
    fun provideCommunityApi(retrofit: Retrofit): CommunityApi =
        retrofit.create(CommunityApi::class.java)
}
