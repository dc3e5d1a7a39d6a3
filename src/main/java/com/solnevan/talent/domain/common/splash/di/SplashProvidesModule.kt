/*
 * Provides one SplashApi for the whole app, created from the shared Retrofit instance, so splash
 * requests use that instance's base URL and converters.
 */
package com.solnevan.talent.domain.common.splash.di

import com.solnevan.talent.domain.common.splash.repository.SplashApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object SplashProvidesModule {

    @Provides
    @Singleton
    fun provideSplashApi(retrofit: Retrofit): SplashApi =
        retrofit.create(SplashApi::class.java)
}
