/*
 * Tells Hilt which concrete class to supply for each of the three recruitment interfaces, in the
 * singleton component, so every injection point shares one instance per interface for the
 * application's lifetime. Callers depend only on the interfaces.
 */
package com.solnevan.talent.domain.seeker.job.di

import com.solnevan.talent.domain.seeker.job.repository.JobDetailActionRepository
import com.solnevan.talent.domain.seeker.job.repository.JobDetailActionRepositoryImpl
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import com.solnevan.talent.domain.seeker.job.repository.JobRepositoryImpl
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailSessionProvider
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.TokenJobDetailSessionProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RecruitmentBindsModule {

    @Binds
    @Singleton
    abstract fun bindJobRepository(impl: JobRepositoryImpl): JobRepository

    @Binds
    @Singleton
    abstract fun bindJobDetailActionRepository(
        impl: JobDetailActionRepositoryImpl
    ): JobDetailActionRepository

    /**
     * Anything asking for a JobDetailSessionProvider receives TokenJobDetailSessionProvider.
     */
    @Binds
    @Singleton
    abstract fun bindJobDetailSessionProvider(
        impl: TokenJobDetailSessionProvider
    ): JobDetailSessionProvider
}
