/*
 * Dagger module that creates the AddressApi from the injected Retrofit instance, scoped as a
 * singleton so the service proxy is built once per component.
 */
package com.solnevan.talent.domain.common.address.di

import com.solnevan.talent.domain.common.address.repository.AddressApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AddressProvidesModule {

    @Provides
    @Singleton
    fun provideAddressApi(retrofit: Retrofit): AddressApi {
        return retrofit.create(AddressApi::class.java)
    }
}
