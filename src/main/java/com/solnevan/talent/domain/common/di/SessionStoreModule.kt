/*
 * Dagger module that contributes six classes to a multibound Set<SessionScopedStore>. Any
 * component that injects that set receives every store listed here. Each @Binds reuses an existing
 * injectable binding instead of constructing an instance, so each store's scope comes from its own
 * class.
 */
package com.solnevan.talent.domain.common.di

import com.solnevan.talent.core.notification.NotificationRouteDispatcher
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.domain.common.messages.model.MessageSearchHistoryStore
import com.solnevan.talent.domain.common.region.HomeRegionFilterStore
import com.solnevan.talent.domain.common.region.RegionCityHistoryStore
import com.solnevan.talent.domain.common.search.model.SearchHistorySessionStore
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

/**
 * 把所有 [com.solnevan.talent.core.storage.SessionScopedStore] 的 session 单例
 * 注册进 Set。
 */
@Module
abstract class SessionStoreModule {

    @Binds @IntoSet abstract fun bindSearchHistory(impl: SearchHistorySessionStore): SessionScopedStore
    @Binds @IntoSet abstract fun bindMessageSearchHistory(impl: MessageSearchHistoryStore): SessionScopedStore
    @Binds @IntoSet abstract fun bindRegionCityHistory(impl: RegionCityHistoryStore): SessionScopedStore
    @Binds @IntoSet abstract fun bindHomeRegionFilter(impl: HomeRegionFilterStore): SessionScopedStore
    /**
     * The notification dispatcher and push health reporter are members of the set too. Anything
     * that iterates it treats them the same as the history stores.
     */
    @Binds @IntoSet abstract fun bindNotificationRouteDispatcher(impl: NotificationRouteDispatcher): SessionScopedStore
    @Binds @IntoSet abstract fun bindPushHealthReporter(impl: PushHealthReporter): SessionScopedStore
}
