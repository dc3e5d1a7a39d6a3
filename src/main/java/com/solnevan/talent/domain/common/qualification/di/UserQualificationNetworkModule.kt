/*
 * Dagger module that creates UserQualificationApi once per component from the injected Retrofit
 * instance, so the API uses that Retrofit's configuration.
 */
package com.solnevan.talent.domain.common.qualification.di

import com.solnevan.talent.domain.common.qualification.repository.UserQualificationApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object UserQualificationNetworkModule {

    @Provides
    @Singleton
    fun provideUserQualificationApi(retrofit: Retrofit): UserQualificationApi {
        return retrofit.create(UserQualificationApi::class.java)
    }
}
