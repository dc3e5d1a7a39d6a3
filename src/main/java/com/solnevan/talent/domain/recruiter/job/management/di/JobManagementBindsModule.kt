/*
 * Dagger module binding JobManagementRepository to JobManagementRepositoryImpl; anyone injecting
 * the interface receives the implementation, created once per Singleton-scoped component.
 */
package com.solnevan.talent.domain.recruiter.job.management.di

import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepository
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class JobManagementBindsModule {
    @Binds
    @Singleton
    abstract fun bindJobManagementRepository(
        impl: JobManagementRepositoryImpl,
    ): JobManagementRepository
}
