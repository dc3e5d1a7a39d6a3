/*
 * Provides the settings Retrofit API as a singleton created from the injected Retrofit instance.
 */
package com.solnevan.talent.domain.settings.di

import com.solnevan.talent.domain.settings.repository.SettingsApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object SettingsProvidesModule {

    /**
     * Requires a Retrofit binding in the same component.
     */
    @Provides
    @Singleton
    fun provideSettingsApi(retrofit: Retrofit): SettingsApi =
        retrofit.create(SettingsApi::class.java)
}
