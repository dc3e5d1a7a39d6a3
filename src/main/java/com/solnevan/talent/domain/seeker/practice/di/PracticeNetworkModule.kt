/*
 * Supplies the practice API by having the injected Retrofit instance build it, kept as one
 * singleton.
 */
package com.solnevan.talent.domain.seeker.practice.di

import com.solnevan.talent.domain.seeker.practice.repository.PracticeApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object PracticeNetworkModule {
    @Provides @Singleton
    fun providePracticeApi(retrofit: Retrofit): PracticeApi =
        retrofit.create(PracticeApi::class.java)
}
