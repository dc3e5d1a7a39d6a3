/*
 * Binds AppIMProvider to IMManager, and caches the result as a singleton so every injection
 * receives the same instance.
 */
package com.solnevan.talent.core.im

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppIMBindingsModule {

    @Provides
    @Singleton
    fun provideAppIMProvider(impl: IMManager): AppIMProvider = impl
}
