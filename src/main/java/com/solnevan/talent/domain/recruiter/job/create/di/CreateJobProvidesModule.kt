/*
 * Dagger module that supplies CreateJobApi from the injected Retrofit instance.
 */
package com.solnevan.talent.domain.recruiter.job.create.di

import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object CreateJobProvidesModule {

    @Provides
    @Singleton
    fun provideCreateJobApi(retrofit: Retrofit): CreateJobApi {
        // Retrofit builds a proxy that implements the interface's annotated endpoints.
        return retrofit.create(CreateJobApi::class.java)
    }
}
