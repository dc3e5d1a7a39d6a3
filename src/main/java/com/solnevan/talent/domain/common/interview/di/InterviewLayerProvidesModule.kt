/*
 * Builds the Retrofit-backed InterviewLayerApi once for the app from whatever Retrofit the
 * singleton component supplies, so that instance's base URL and converters apply.
 */
package com.solnevan.talent.domain.common.interview.di

import com.solnevan.talent.domain.common.interview.repository.InterviewLayerApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object InterviewLayerProvidesModule {

    @Provides
    @Singleton
    fun provideInterviewLayerApi(retrofit: Retrofit): InterviewLayerApi =
        retrofit.create(InterviewLayerApi::class.java)
}
