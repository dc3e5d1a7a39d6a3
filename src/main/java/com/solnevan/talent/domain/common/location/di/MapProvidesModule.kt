/*
 * Creates the MapApi Retrofit service from the injected Retrofit instance and keeps that one
 * instance as a Dagger singleton.
 */
package com.solnevan.talent.domain.common.location.di

import com.solnevan.talent.domain.common.location.repository.MapApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object MapProvidesModule {
    @Provides
    @Singleton
    fun provideMapApi(retrofit: Retrofit): MapApi = retrofit.create(MapApi::class.java)
}
