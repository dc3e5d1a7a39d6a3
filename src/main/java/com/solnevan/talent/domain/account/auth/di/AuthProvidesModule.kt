/*
 * Supplies the AuthApi interface by having the injected Retrofit instance generate it, keeping one
 * instance per singleton component.
 */
package com.solnevan.talent.domain.account.auth.di

import com.solnevan.talent.domain.account.auth.repository.AuthApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AuthProvidesModule {

    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }
}
