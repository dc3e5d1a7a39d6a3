/*
 * Dagger module that builds the CompanyApi client from the injected Retrofit instance and shares
 * that one instance as a singleton.
 */
package com.solnevan.talent.domain.common.company.di

import com.solnevan.talent.domain.common.company.repository.CompanyApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object CommonCompanyProvidesModule {
    @Provides @Singleton
    fun provideCompanyApi(retrofit: Retrofit): CompanyApi = retrofit.create(CompanyApi::class.java)
}
