/*
 * Caches home-screen tab data as JSON in a private preferences file, one entry per home-tab scope
 * key. saveBootstrap hands identity and scope key to TokenManager, then stores the tab payload
 * under that scope. Getters read back only when TokenManager's current role type and scope key
 * fit, and update methods overwrite the current scope's entry.
 */
package com.solnevan.talent.core.storage

import android.content.Context
import com.solnevan.talent.domain.account.auth.model.AuthBootstrapData
import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabData
import com.solnevan.talent.domain.seeker.job.model.HomeIntentionTabsData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HomeTabCache @Inject constructor(
    @ApplicationContext context: Context,
    private val tokenManager: TokenManager,
    moshi: Moshi,
) {
    private val prefs = context.getSharedPreferences("home_tabs", Context.MODE_PRIVATE)
    private val seekerAdapter: JsonAdapter<HomeIntentionTabsData> = moshi.adapter(HomeIntentionTabsData::class.java)
    private val recruiterAdapter: JsonAdapter<EffectiveJobTabData> = moshi.adapter(EffectiveJobTabData::class.java)

    suspend fun saveBootstrap(bootstrap: AuthBootstrapData) {
        val tabs = bootstrap.homeTabs
        // Runs before the early return so identity and scope key are recorded even when nothing
        // gets cached; a missing tabs block passes an empty scope key.
        tokenManager.applyBootstrap(
            userId = bootstrap.me.userId,
            roleId = bootstrap.me.roleId,
            roleType = bootstrap.me.roleType,
            entityId = tabs?.entityId ?: bootstrap.me.entityId,
            homeTabScopeKey = tabs?.scopeKey ?: "",
        )
        // Nothing is cached without tabs, a non-blank scope key and a payload.
        if (tabs == null || tabs.scopeKey.isNullOrBlank() || tabs.data == null) return
        // The tab block's roleType picks the model; any other value caches nothing, and a payload
        // that converts to null is skipped.
        when (tabs.roleType) {
            "job_seeker" -> seekerAdapter.fromJsonValue(tabs.data)?.let { saveSeekerTabs(it, tabs.scopeKey) }
            "recruiter" -> recruiterAdapter.fromJsonValue(tabs.data)?.let { saveRecruiterTabs(it, tabs.scopeKey) }
        }
    }

    fun getSeekerTabs(): HomeIntentionTabsData? {
        // While the recruiter role is active this returns null instead of parsing the other role's
        // model.
        if (tokenManager.currentRoleType() != "job_seeker") return null
        val scopeKey = tokenManager.getHomeTabScopeKey()
        if (scopeKey.isNullOrBlank()) return null
        val cached = prefs.getString(key(scopeKey), null) ?: return null
        // Stored JSON that no longer parses gives null rather than an exception.
        return runCatching { seekerAdapter.fromJson(cached) }.getOrNull()
    }

    fun getRecruiterTabs(): EffectiveJobTabData? {
        if (tokenManager.currentRoleType() != "recruiter") return null
        val scopeKey = tokenManager.getHomeTabScopeKey()
        if (scopeKey.isNullOrBlank()) return null
        val cached = prefs.getString(key(scopeKey), null) ?: return null
        return runCatching { recruiterAdapter.fromJson(cached) }.getOrNull()
    }

    /**
     * Unlike the getters, no role check is made; with a blank scope key the data is dropped.
     */
    fun updateCurrentSeekerTabs(data: HomeIntentionTabsData) {
        val scopeKey = tokenManager.getHomeTabScopeKey()
        if (!scopeKey.isNullOrBlank()) saveSeekerTabs(data, scopeKey)
    }

    fun updateCurrentRecruiterTabs(data: EffectiveJobTabData) {
        val scopeKey = tokenManager.getHomeTabScopeKey()
        if (!scopeKey.isNullOrBlank()) saveRecruiterTabs(data, scopeKey)
    }

    fun clearAll() {
        prefs.edit().clear().apply()
    }

    private fun saveSeekerTabs(data: HomeIntentionTabsData, scopeKey: String?) {
        prefs.edit().putString(key(scopeKey), seekerAdapter.toJson(data)).apply()
    }

    private fun saveRecruiterTabs(data: EffectiveJobTabData, scopeKey: String?) {
        prefs.edit().putString(key(scopeKey), recruiterAdapter.toJson(data)).apply()
    }

    /**
     * Scope key "abc" becomes "home_tabs.abc", so each scope has its own entry.
     */
    private fun key(scopeKey: String?) = "home_tabs.$scopeKey"
}
