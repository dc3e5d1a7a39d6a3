/*
 * Keeps two city records in a private SharedPreferences file, each as six flat keys under a
 * prefix: the user's selected city and the last located city. save and saveLocatedCity check their
 * input and then write through writeCity. readCity rebuilds a CityItem from those keys, and
 * displayCity prefers the selected record over the located one. On a session change only the
 * selected keys are removed, so the located city stays and becomes the display fallback.
 */
package com.solnevan.talent.domain.common.region

import android.content.Context
import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 城市选择器本地偏好。
 *
 * selected_city：通过 [save] 保存的已选城市，会话切换时清除。
 * located_city：定位成功城市，独立缓存，在没有已选城市时作为展示兜底。
 */
@Singleton
class RegionCityHistoryStore @Inject constructor(
    @ApplicationContext context: Context,
) : SessionScopedStore {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun clearForSessionChange() {
        prefs.edit().apply {
            // Only the selected prefix is listed, so the located record is kept; adding a prefix
            // here would clear that record too.
            listOf(KEY_SELECTED_PREFIX).forEach { prefix ->
                remove("${prefix}_name")
                remove("${prefix}_area_id")
                remove("${prefix}_province_id")
                remove("${prefix}_city_id")
                remove("${prefix}_district_id")
                remove("${prefix}_area_level")
            }
        }.apply()
    }

    fun displayCity(): CityItem? {
        // The located city is returned only when no selected name is stored.
        return selectedCity() ?: locatedCity()
    }

    fun selectedCity(): CityItem? {
        return readCity(KEY_SELECTED_PREFIX)
    }

    fun locatedCity(): CityItem? {
        return readCity(KEY_LOCATED_PREFIX)
    }

    fun save(city: CityItem) {
        val displayName = city.regionDisplayName().trim()
        // The "all" level and blank names are refused. The trimmed display name is copied into
        // regionName, so writeCity stores exactly that text.
        if (displayName.isBlank() || city.areaLevel == "all") return
        writeCity(KEY_SELECTED_PREFIX, city.copy(regionName = displayName))
    }

    fun saveLocatedCity(city: CityItem) {
        val displayName = city.regionDisplayName().trim()
        val level = city.areaLevel.orEmpty()
        // This check is stricter than save: it needs a positive areaId and a level in
        // EXPLICIT_AREA_LEVELS, and a null level is checked as an empty string.
        if (displayName.isBlank() || city.areaId <= 0 || level !in RegionFilterState.EXPLICIT_AREA_LEVELS) return
        writeCity(KEY_LOCATED_PREFIX, city.copy(regionName = displayName))
    }

    private fun readCity(prefix: String): CityItem? {
        val name = prefs.getString("${prefix}_name", "").orEmpty().trim()
        // The name key marks whether a record exists, so removing it hides the record even if the
        // other keys remain.
        if (name.isBlank()) return null
        // Zero ids and a blank level read back as null, undoing writeCity's defaults. A null
        // provinceId is written as 0 and returns as null, but a missing areaId stays 0.
        return CityItem(
            areaId = prefs.getInt("${prefix}_area_id", 0),
            regionName = name,
            provinceId = prefs.getInt("${prefix}_province_id", 0).takeIf { it > 0 },
            cityId = prefs.getInt("${prefix}_city_id", 0).takeIf { it > 0 },
            districtId = prefs.getInt("${prefix}_district_id", 0).takeIf { it > 0 },
            areaLevel = prefs.getString("${prefix}_area_level", null)?.takeIf { it.isNotBlank() },
        )
    }

    private fun writeCity(prefix: String, city: CityItem) {
        // All six keys go into one editor and one apply, so a record is replaced as a whole.
        prefs.edit()
            .putString("${prefix}_name", city.regionDisplayName())
            .putInt("${prefix}_area_id", city.areaId)
            .putInt("${prefix}_province_id", city.provinceId ?: 0)
            .putInt("${prefix}_city_id", city.cityId ?: 0)
            .putInt("${prefix}_district_id", city.districtId ?: 0)
            .putString("${prefix}_area_level", city.areaLevel.orEmpty())
            .apply()
    }

    private companion object {
        const val PREFS_NAME = "region_city_history"
        const val KEY_SELECTED_PREFIX = "selected_city"
        const val KEY_LOCATED_PREFIX = "located_city"
    }
}
