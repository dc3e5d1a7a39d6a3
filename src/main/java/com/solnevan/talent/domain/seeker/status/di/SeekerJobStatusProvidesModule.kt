/*
 * Supplies the job status Retrofit API, built from an injected Retrofit instance.
 */
package com.solnevan.talent.domain.seeker.status.di

import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * 求职状态接口
 */
@Module
object SeekerJobStatusProvidesModule {

    @Provides
    @Singleton
    fun provideSeekerJobStatusApi(retrofit: Retrofit): SeekerJobStatusApi =
        retrofit.create(SeekerJobStatusApi::class.java)
}
