/*
 * Lets Dagger inject SettingsRepository by handing out the single SettingsRepositoryImpl instance.
 */
package com.solnevan.talent.domain.settings.di

import com.solnevan.talent.domain.settings.repository.SettingsRepository
import com.solnevan.talent.domain.settings.repository.SettingsRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class SettingsBindsModule {

    /**
     * Dagger constructs the parameter type and hands it to anyone requesting the return type.
     */
    @Binds
    @Singleton
    abstract fun bindSettingsRepository(
        impl: SettingsRepositoryImpl,
    ): SettingsRepository
}
