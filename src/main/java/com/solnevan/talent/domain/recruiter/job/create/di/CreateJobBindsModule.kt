/*
 * Dagger module that lets injection sites ask for CreateJobRepository and receive
 * CreateJobRepositoryImpl.
 */
package com.solnevan.talent.domain.recruiter.job.create.di

import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository
import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class CreateJobBindsModule {

    /**
     * Singleton scope shares one implementation instance within the component that installs this
     * module.
     */
    @Binds
    @Singleton
    abstract fun bindCreateJobRepository(
        impl: CreateJobRepositoryImpl,
    ): CreateJobRepository
}
