/*
 * Binds SplashRepositoryImpl as the app-wide SplashRepository, so Hilt makes one instance in the
 * singleton component and injects it wherever SplashRepository is requested.
 */
package com.solnevan.talent.domain.common.splash.di

import com.solnevan.talent.domain.common.splash.repository.SplashRepository
import com.solnevan.talent.domain.common.splash.repository.SplashRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class SplashBindsModule {

    @Binds
    @Singleton
    abstract fun bindSplashRepository(impl: SplashRepositoryImpl): SplashRepository
}
