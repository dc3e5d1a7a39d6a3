/*
 * Dagger module that builds MineApi from the injected Retrofit and keeps one singleton-scoped
 * instance, so its calls use that Retrofit's configuration.
 */
package com.solnevan.talent.domain.common.mine.di

import com.solnevan.talent.domain.common.mine.repository.MineApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object MineProvidesModule {
    @Provides
    @Singleton
    fun provideMineApi(retrofit: Retrofit): MineApi =
        retrofit.create(MineApi::class.java)
}
