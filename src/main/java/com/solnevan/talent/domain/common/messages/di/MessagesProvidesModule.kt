/*
 * Supplies the messaging Retrofit service interfaces and adds one entry to the shared
 * Set<SessionScopedStore> multibinding. Each API is built once by Retrofit's create from the
 * injected Retrofit instance and reused because of @Singleton.
 */
package com.solnevan.talent.domain.common.messages.di

import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection
import com.solnevan.talent.domain.common.messages.repository.ImSettingsApi
import com.solnevan.talent.domain.common.messages.repository.MessagesApi
import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsApi

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
object MessagesProvidesModule {

    /**
     * 将 CardAvatarProjection 的当前实例注册到 @IntoSet Set<SessionScopedStore>。
     */
    @Provides
    @IntoSet
    fun provideCardAvatarSessionStore(): SessionScopedStore = CardAvatarProjection.current

    @Provides
    @Singleton
    fun provideMessagesApi(retrofit: Retrofit): MessagesApi =
        retrofit.create(MessagesApi::class.java)

    @Provides
    @Singleton
    fun provideImSettingsApi(retrofit: Retrofit): ImSettingsApi =
        retrofit.create(ImSettingsApi::class.java)

    @Provides
    @Singleton
    fun provideSystemNotificationsApi(retrofit: Retrofit): SystemNotificationsApi =
        retrofit.create(SystemNotificationsApi::class.java)
}
