/*
 * Dagger module that builds the DiscoverApi and TransferApi Retrofit services from the injected
 * Retrofit instance. Each is a singleton, so its proxy is created once per component.
 */
package com.solnevan.talent.domain.common.discover.di

import com.solnevan.talent.domain.common.discover.repository.DiscoverApi
import com.solnevan.talent.domain.common.discover.repository.TransferApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object DiscoverProvidesModule {

    @Provides @Singleton
    fun provideDiscoverApi(retrofit: Retrofit): DiscoverApi =
        retrofit.create(DiscoverApi::class.java)

    @Provides @Singleton
    fun provideTransferApi(retrofit: Retrofit): TransferApi =
        retrofit.create(TransferApi::class.java)
}
