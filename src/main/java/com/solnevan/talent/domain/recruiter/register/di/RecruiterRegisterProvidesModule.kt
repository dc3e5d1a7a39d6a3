/*
 * Supplies the Retrofit-generated implementation of RecruiterRegisterApi, created once from the
 * injected Retrofit instance and shared as a singleton.
 */
package com.solnevan.talent.domain.recruiter.register.di

import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
object RecruiterRegisterProvidesModule {

    @Provides
    @Singleton
    fun provideRecruiterRegisterApi(retrofit: Retrofit): RecruiterRegisterApi =
        retrofit.create(RecruiterRegisterApi::class.java)
}
