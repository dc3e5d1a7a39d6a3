/*
 * Tells Dagger to satisfy every SeekerMineRepository request with SeekerMineRepositoryImpl,
 * binding the interface without a factory method.
 */
package com.solnevan.talent.domain.seeker.mine.di

import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepository
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepositoryImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/**
 * 以 `@Binds` 形式绑定仓库实现。
 */
@Module
abstract class SeekerMineBindsModule {
    /**
     * Singleton scope means one shared repository instance per component.
     */
    @Binds
    @Singleton
    abstract fun bindSeekerMineRepository(impl: SeekerMineRepositoryImpl): SeekerMineRepository
}
