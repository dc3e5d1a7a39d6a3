/*
 * Supplies GigApi as a singleton proxy built from the injected Retrofit, so its base URL, client
 * and converters come from that Retrofit instance.
 */
package com.solnevan.talent.domain.common.gig.di

import com.solnevan.talent.domain.common.gig.repository.GigApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object GigNetworkModule {

    @Provides
    @Singleton
    fun provideGigApi(retrofit: Retrofit): GigApi {
        return retrofit.create(GigApi::class.java)
    }
}
