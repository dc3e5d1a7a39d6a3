/*
 * Binds MapRepositoryImpl as one shared MapRepository, so Dagger injects the implementation
 * wherever the interface is requested.
 */
package com.solnevan.talent.domain.common.location.di

import com.solnevan.talent.domain.common.location.repository.MapRepository
import com.solnevan.talent.domain.common.location.repository.MapRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class MapBindsModule {
    @Binds
    @Singleton
    abstract fun bindMapRepository(impl: MapRepositoryImpl): MapRepository
}
