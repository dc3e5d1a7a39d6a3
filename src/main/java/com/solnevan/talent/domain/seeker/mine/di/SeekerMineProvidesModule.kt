/*
 * Provides SeekerMineApi to Dagger by having the injected Retrofit instance generate an
 * implementation of the interface.
 */
package com.solnevan.talent.domain.seeker.mine.di

import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * 通过 Retrofit 创建 [SeekerMineApi]。
 */
@Module
object SeekerMineProvidesModule {
    /**
     * Singleton scope keeps one generated API object per component, reused by every injection.
     */
    @Provides
    @Singleton
    fun provideSeekerMineApi(retrofit: Retrofit): SeekerMineApi =
        retrofit.create(SeekerMineApi::class.java)
}
