/*
 * Tells Hilt to supply InterviewLayerRepositoryImpl wherever InterviewLayerRepository is injected,
 * keeping one instance in the singleton component; the impl must itself be injectable.
 */
package com.solnevan.talent.domain.common.interview.di

import com.solnevan.talent.domain.common.interview.repository.InterviewLayerRepository
import com.solnevan.talent.domain.common.interview.repository.InterviewLayerRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class InterviewLayerBindsModule {

    @Binds
    @Singleton
    abstract fun bindInterviewLayerRepository(
        impl: InterviewLayerRepositoryImpl
    ): InterviewLayerRepository
}
