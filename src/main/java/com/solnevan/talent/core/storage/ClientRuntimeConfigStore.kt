/*
 * Keeps one process-wide ClientRuntimeConfig in memory, backed by a private SharedPreferences
 * file. initialize loads and validates the stored JSON once and discards it on any error. save
 * validates the config, refuses a lower revision and persists the JSON with its save time, but
 * writes to disk only after initialize has run. The getters fall back to a built-in entry when no
 * config is held.
 */
package com.solnevan.talent.core.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

object ClientRuntimeConfigStore {
    private val adapter: JsonAdapter<ClientRuntimeConfig> =
        Moshi.Builder().build().adapter(ClientRuntimeConfig::class.java)

    private const val KEY = "client-runtime:v1:talenthub"
    private var preferences: SharedPreferences? = null

    @Volatile
    private var config: ClientRuntimeConfig? = null

    @Volatile
    private var savedAt = 0L

    @Synchronized
    fun initialize(context: Context) {
        if (preferences != null) return
        val stored = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)
        preferences = stored
        try {
            config = stored
                ?.getString(AppConfig.API_BASE, null)
                ?.let(adapter::fromJson)
                ?.validated()
            savedAt = stored?.getLong("${AppConfig.API_BASE}:savedAt", 0) ?: 0
        } catch (e: Exception) {
            config = null
            Log.w("ClientRuntime", "本地网页配置无效，将重新读取")
        }
    }

    val entry: String
        get() = config?.webEntryUrl ?: "https://m.talenthub.example/app"
    val entries: List<String>
        get() = config?.trustedWebEntries ?: listOf(entry)
    val needsRefresh: Boolean
        get() = config?.run { ageSeconds !in 0..<refreshAfterSeconds } ?: true
    val usable: Boolean
        get() = config?.run { ageSeconds in 0..maxCacheAgeSeconds } ?: true

    private val ageSeconds: Long
        get() = (System.currentTimeMillis() - savedAt) / 1_000

    @Synchronized
    fun save(value: ClientRuntimeConfig) {
        value.validated()
        // An equal revision is accepted, so re-saving the same config restarts its age.
        require(value.revision >= (config?.revision ?: 0)) { "收到过期网页配置" }
        config = value
        savedAt = System.currentTimeMillis()
        preferences?.edit()
            ?.putString(AppConfig.API_BASE, adapter.toJson(value))
            ?.putLong("${AppConfig.API_BASE}:savedAt", savedAt)
            ?.apply()
    }
}
