/*
 * Supplies RecruitmentApi by letting the shared Retrofit instance generate its implementation,
 * created once and reused as a singleton.
 */
package com.solnevan.talent.domain.seeker.job.di

import com.solnevan.talent.domain.seeker.job.repository.RecruitmentApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object RecruitmentProvidesModule {

    @Provides
    @Singleton
    fun provideRecruitmentApi(retrofit: Retrofit): RecruitmentApi =
        retrofit.create(RecruitmentApi::class.java)
}
