/*
 * Supplies CertificationApi by asking the Retrofit instance in the graph to implement the
 * interface, created once and shared app-wide.
 */
package com.solnevan.talent.domain.common.certification.di

import com.solnevan.talent.domain.common.certification.repository.CertificationApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object CertificationNetworkModule {
    /**
     * Retrofit.create builds a proxy whose calls follow the HTTP annotations on CertificationApi's
     * methods.
     */
    @Provides
    @Singleton
    fun provideCertificationApi(retrofit: Retrofit): CertificationApi =
        retrofit.create(CertificationApi::class.java)
}
