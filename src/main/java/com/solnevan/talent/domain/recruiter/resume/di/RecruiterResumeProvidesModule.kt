/*
 * Builds the Retrofit client for RecruiterResumeApi once from the injected Retrofit and reuses it
 * as a singleton.
 */
package com.solnevan.talent.domain.recruiter.resume.di

import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object RecruiterResumeProvidesModule {
    @Provides
    @Singleton
    fun provideRecruiterResumeApi(retrofit: Retrofit): RecruiterResumeApi =
        retrofit.create(RecruiterResumeApi::class.java)
}
