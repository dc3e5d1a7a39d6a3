/*
 * Caches area index data as JSON in a private SharedPreferences file, with one entry for each
 * combination of the two flags. save serializes through the Moshi adapter and get parses the entry
 * back, both finding it through key, so a get only sees data saved with the same flag pair. clear
 * drops every entry at once.
 */
package com.solnevan.talent.domain.common.region

import android.content.Context
import com.solnevan.talent.domain.common.model.InitialAreaData
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 城市索引本地缓存。
 *
 * 按 (includeProvince, includeAll) 分别在 SharedPreferences 中保存整个 [InitialAreaData] 的 JSON。
 */
@Singleton
class RegionCityCache @Inject constructor(
    @ApplicationContext context: Context,
    moshi: Moshi,
) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * One adapter is built at construction and reused by both get and save.
     */
    private val adapter = moshi.adapter(InitialAreaData::class.java)

    /** 命中返回 [InitialAreaData]，未命中或解析失败返回 null */
    fun get(
        includeProvince: Boolean,
        includeAll: Boolean = false,
    ): InitialAreaData? {
        // A missing entry returns null before any parsing is tried.
        val raw = prefs.getString(key(includeProvince, includeAll), null) ?: return null
        // Malformed JSON or any adapter exception becomes null, so a broken entry reads the same
        // as a cache miss.
        return runCatching { adapter.fromJson(raw) }.getOrNull()
    }

    /** 写入完整 [InitialAreaData]，序列化失败时不写入 */
    fun save(
        includeProvince: Boolean,
        includeAll: Boolean = false,
        data: InitialAreaData,
    ) {
        val payload = runCatching { adapter.toJson(data) }.getOrNull() ?: return
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after save already sees the new value.
        prefs.edit().putString(key(includeProvince, includeAll), payload).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    private fun key(includeProvince: Boolean, includeAll: Boolean): String {
        val base = if (includeProvince) KEY_PROVINCE else KEY_CITY
        // For example, includeProvince=true with includeAll=true gives
        // "city_index.province_city.all", so the four flag pairs never share an entry.
        return if (includeAll) "$base$KEY_ALL_SUFFIX" else base
    }

    private companion object {
        const val PREFS_NAME = "region_city_cache"
        const val KEY_CITY = "city_index.city"
        const val KEY_PROVINCE = "city_index.province_city"
        const val KEY_ALL_SUFFIX = ".all"
    }
}
