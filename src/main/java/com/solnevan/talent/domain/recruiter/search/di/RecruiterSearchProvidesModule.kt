/*
 * Builds the RecruiterSearchApi implementation with Retrofit.create on the injected Retrofit, so
 * calls use its configuration, and Dagger keeps the result as a singleton.
 */
package com.solnevan.talent.domain.recruiter.search.di

import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object RecruiterSearchProvidesModule {

    @Provides
    @Singleton
    fun provideRecruiterSearchApi(retrofit: Retrofit): RecruiterSearchApi =
        retrofit.create(RecruiterSearchApi::class.java)
}
