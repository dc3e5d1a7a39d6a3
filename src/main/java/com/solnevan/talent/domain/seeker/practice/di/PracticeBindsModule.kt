/*
 * Binds the practice repository interface to PracticeRepositoryImpl, so every injection point
 * shares one singleton instance.
 */
package com.solnevan.talent.domain.seeker.practice.di

import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepository
import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class PracticeBindsModule {
    @Binds @Singleton
    abstract fun bindPracticeRepository(impl: PracticeRepositoryImpl): PracticeRepository
}
