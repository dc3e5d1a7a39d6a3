/*
 * Tells Hilt to satisfy every request for RecruiterInterviewRepository with
 * RecruiterInterviewRepositoryImpl, sharing one instance across the app-wide singleton component;
 * the implementation must itself be constructible by Hilt.
 */
package com.solnevan.talent.domain.recruiter.interview.di

import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepository
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RecruiterInterviewBindsModule {
    @Binds
    @Singleton
    abstract fun bindRecruiterInterviewRepository(
        impl: RecruiterInterviewRepositoryImpl
    ): RecruiterInterviewRepository
}
