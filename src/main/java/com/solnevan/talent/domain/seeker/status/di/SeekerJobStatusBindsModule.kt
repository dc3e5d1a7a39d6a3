/*
 * Binds the job status repository interface to its implementation so consumers inject only the
 * interface.
 */
package com.solnevan.talent.domain.seeker.status.di

import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepository
import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * 求职状态接口绑定
 */
@Module
abstract class SeekerJobStatusBindsModule {

    @Binds
    @Singleton
    abstract fun bindSeekerJobStatusRepository(
        impl: SeekerJobStatusRepositoryImpl,
    ): SeekerJobStatusRepository
}
