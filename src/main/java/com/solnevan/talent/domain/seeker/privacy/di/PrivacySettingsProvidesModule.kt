/*
 * Supplies PrivacySettingsApi as a Retrofit-generated client, created once from the injected
 * Retrofit instance and then reused.
 */
package com.solnevan.talent.domain.seeker.privacy.di

import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object PrivacySettingsProvidesModule {

    @Provides
    @Singleton
    fun providePrivacySettingsApi(retrofit: Retrofit): PrivacySettingsApi =
        retrofit.create(PrivacySettingsApi::class.java)
}
