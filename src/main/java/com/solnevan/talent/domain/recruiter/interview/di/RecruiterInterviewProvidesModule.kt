/*
 * Supplies the Hilt singleton graph with one RecruiterInterviewApi built from whatever Retrofit
 * instance that same graph provides.
 */
package com.solnevan.talent.domain.recruiter.interview.di

import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * 招聘端-面试管理 API 模块
 */
@Module
@InstallIn(SingletonComponent::class)
object RecruiterInterviewProvidesModule {
    @Provides
    @Singleton
    fun provideRecruiterInterviewApi(retrofit: Retrofit): RecruiterInterviewApi {
        // Retrofit generates the implementation from the interface's annotations, so its base URL
        // and converters come from the injected Retrofit.
        return retrofit.create(RecruiterInterviewApi::class.java)
    }
}
