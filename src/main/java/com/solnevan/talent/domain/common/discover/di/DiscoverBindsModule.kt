/*
 * Dagger module that binds DiscoverRepository to DiscoverRepositoryImpl as a singleton. Injecting
 * the interface yields one shared implementation.
 */
package com.solnevan.talent.domain.common.discover.di

import com.solnevan.talent.domain.common.discover.repository.DiscoverRepository
import com.solnevan.talent.domain.common.discover.repository.DiscoverRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class DiscoverBindsModule {
    @Binds
    @Singleton
    abstract fun bindDiscoverRepository(impl: DiscoverRepositoryImpl): DiscoverRepository

}
