/*
 * Dagger module binding MineRepository to MineRepositoryImpl, so injecting the interface yields
 * one singleton-scoped implementation instance.
 */
package com.solnevan.talent.domain.common.mine.di

import com.solnevan.talent.domain.common.mine.repository.MineRepository
import com.solnevan.talent.domain.common.mine.repository.MineRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class MineBindsModule {
    @Binds
    @Singleton
    abstract fun bindMineRepository(impl: MineRepositoryImpl): MineRepository
}
