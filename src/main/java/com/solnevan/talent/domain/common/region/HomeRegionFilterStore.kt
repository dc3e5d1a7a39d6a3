/*
 * Persists two independent region filters, one for job seekers and one for recruiters, in a
 * private SharedPreferences file whose keys are prefixed "seeker" or "recruiter". Each save writes
 * every field under its prefix, and each read rebuilds the state or returns the default. A session
 * change wipes both filters, and the listParams map is stored as one encoded string.
 */
package com.solnevan.talent.domain.common.region

import android.content.Context
import android.content.SharedPreferences

import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.domain.common.search.model.RegionFilterState

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/** 首页求职 / 招聘各自记住用户上次选的地区。 */
@Singleton
class HomeRegionFilterStore @Inject constructor(
    @ApplicationContext context: Context,
) : SessionScopedStore {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Clears both prefixes at once, so afterwards both getters return the default
     * RegionFilterState.
     */
    override fun clearForSessionChange() {
        prefs.edit().clear().apply()
    }

    fun seekerRegion(): RegionFilterState = read(KEY_SEEKER_PREFIX)

    fun recruiterRegion(): RegionFilterState = read(KEY_RECRUITER_PREFIX)

    fun saveSeekerRegion(region: RegionFilterState) {
        write(KEY_SEEKER_PREFIX, region)
    }

    fun saveRecruiterRegion(region: RegionFilterState) {
        write(KEY_RECRUITER_PREFIX, region)
    }

    private fun read(prefix: String): RegionFilterState {
        // The area_id key alone decides whether a filter was saved; if seeker_area_id is absent,
        // the defaults come back even when other seeker keys exist.
        if (!prefs.contains("${prefix}_area_id")) return RegionFilterState()
        // Missing ints read as 0, a missing area level as empty, and a missing name as "全国".
        return RegionFilterState(
            areaId = prefs.getInt("${prefix}_area_id", 0),
            areaLevel = prefs.getString("${prefix}_area_level", "").orEmpty(),
            provinceId = prefs.getInt("${prefix}_province_id", 0),
            cityId = prefs.getInt("${prefix}_city_id", 0),
            districtId = prefs.getInt("${prefix}_district_id", 0),
            streetId = prefs.getInt("${prefix}_street_id", 0),
            cityName = prefs.getString("${prefix}_name", null) ?: "全国",
            listParams = readListParams(prefix),
        )
    }

    /** listParams 整体编码存一行；无法解码的旧值会被清除。 */
    private fun readListParams(prefix: String): Map<String, Any>? {
        val raw = prefs.getString("${prefix}_list_params", null)
        val decoded = RegionListParamsBuffer.decode(raw)
        // A blank or absent value yields null with no cleanup; only a non-blank value that fails
        // to decode is removed, so later reads skip it.
        val hadRaw = !raw.isNullOrBlank()
        if (hadRaw && decoded == null) {
            prefs.edit().remove("${prefix}_list_params").apply()
        }
        return decoded
    }

    private fun write(prefix: String, region: RegionFilterState) {
        // A null listParams passes null to putString, which removes any stored params for this
        // prefix; apply writes to disk asynchronously.
        prefs.edit()
            .putInt("${prefix}_area_id", region.areaId)
            .putString("${prefix}_area_level", region.areaLevel)
            .putInt("${prefix}_province_id", region.provinceId)
            .putInt("${prefix}_city_id", region.cityId)
            .putInt("${prefix}_district_id", region.districtId)
            .putInt("${prefix}_street_id", region.streetId)
            .putString("${prefix}_name", region.cityName)
            .putString(
                "${prefix}_list_params",
                region.listParams?.let { RegionListParamsBuffer.encode(it) },
            )
            .apply()
    }

    private companion object {
        const val PREFS_NAME = "home_region_filter"
        const val KEY_SEEKER_PREFIX = "seeker"
        const val KEY_RECRUITER_PREFIX = "recruiter"
    }
}
