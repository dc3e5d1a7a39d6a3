/*
 * Tells Dagger which concrete class to supply whenever recruiter-resume code asks for either of
 * the two repository interfaces or the session provider interface. Each binding is
 * singleton-scoped, so every injection point in the owning component shares one instance of each
 * implementation.
 */
package com.solnevan.talent.domain.recruiter.resume.di

import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepositoryImpl
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepositoryImpl
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeSessionProvider
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.TokenSeekerResumeSessionProvider
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class RecruiterResumeBindsModule {
    @Binds
    @Singleton
    abstract fun bindRecruiterResumeRepository(
        impl: RecruiterResumeRepositoryImpl,
    ): RecruiterResumeRepository

    @Binds
    @Singleton
    abstract fun bindSeekerResumeActionRepository(
        impl: SeekerResumeActionRepositoryImpl,
    ): SeekerResumeActionRepository

    @Binds
    @Singleton
    abstract fun bindSeekerResumeSessionProvider(
        impl: TokenSeekerResumeSessionProvider,
    ): SeekerResumeSessionProvider
}
