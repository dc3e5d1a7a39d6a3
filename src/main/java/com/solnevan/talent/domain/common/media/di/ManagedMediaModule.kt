/*
 * Provides the media layer's Dagger bindings: a singleton ManagedMediaApi built from the injected
 * Retrofit, and ManagedMediaConfirmation registered as a SessionScopedStore.
 */
package com.solnevan.talent.domain.common.media.di

import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.domain.common.media.repository.ManagedMediaApi
import com.solnevan.talent.domain.common.media.repository.ManagedMediaConfirmation
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object ManagedMediaModule {

    @Provides
    @Singleton
    fun provideManagedMediaApi(retrofit: Retrofit): ManagedMediaApi {
        return retrofit.create(ManagedMediaApi::class.java)
    }

    @Provides
    @IntoSet
    fun provideMediaConfirmationSessionStore(
        store: ManagedMediaConfirmation
    ): SessionScopedStore = store
}
