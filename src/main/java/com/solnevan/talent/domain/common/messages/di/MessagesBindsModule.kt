/*
 * Binds each messaging repository interface to its implementation class, so anything injecting the
 * interface gets the implementation. Each binding is marked @Singleton, so the component holds one
 * shared repository of each kind; the implementations' own dependencies, such as the Retrofit APIs
 * from the provides module, are resolved when Dagger builds them.
 */
package com.solnevan.talent.domain.common.messages.di

import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepositoryImpl
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.common.messages.repository.MessagesRepositoryImpl
import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsRepository
import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsRepositoryImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class MessagesBindsModule {

    @Binds
    @Singleton
    abstract fun bindMessagesRepository(
        impl: MessagesRepositoryImpl,
    ): MessagesRepository

    @Binds
    @Singleton
    abstract fun bindSystemNotificationsRepository(
        impl: SystemNotificationsRepositoryImpl,
    ): SystemNotificationsRepository

    @Binds
    @Singleton
    abstract fun bindImSettingsRepository(
        impl: ImSettingsRepositoryImpl,
    ): ImSettingsRepository
}
