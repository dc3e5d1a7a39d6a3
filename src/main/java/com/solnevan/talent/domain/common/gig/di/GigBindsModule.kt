/*
 * Dagger module that makes every injection of GigRepository receive one shared GigRepositoryImpl
 * within the singleton-scoped component.
 */
package com.solnevan.talent.domain.common.gig.di

import com.solnevan.talent.domain.common.gig.repository.GigRepository
import com.solnevan.talent.domain.common.gig.repository.GigRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class GigBindsModule {

    @Binds
    @Singleton
    abstract fun bindGigRepository(impl: GigRepositoryImpl): GigRepository
}
