/*
 * Tells Dagger to supply PrivacySettingsRepositoryImpl wherever PrivacySettingsRepository is
 * requested, as one shared instance per component.
 */
package com.solnevan.talent.domain.seeker.privacy.di

import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepository
import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class PrivacySettingsBindsModule {

    /**
     * Binds has no body, so Dagger must be able to build the impl itself.
     */
    @Binds
    @Singleton
    abstract fun bindPrivacySettingsRepository(
        impl: PrivacySettingsRepositoryImpl
    ): PrivacySettingsRepository
}
