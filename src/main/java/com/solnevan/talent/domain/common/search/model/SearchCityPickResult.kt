/*
 * Returns a picked area to an earlier screen through a SavedStateHandle, with every field stored
 * as a string under the base key plus a suffix. from needs a parseable "_id" entry and returns
 * null otherwise; the other ids fall back to 0 and the texts to empty strings when absent or
 * unparseable, and the list params are decoded by RegionListParamsBuffer.
 */
package com.solnevan.talent.domain.common.search.model

import androidx.lifecycle.SavedStateHandle
import com.solnevan.talent.domain.common.region.RegionListParamsBuffer

data class SearchCityPickResult(
    val areaId: Int,
    val areaName: String,
    val areaLevel: String,
    val provinceId: Int,
    val cityId: Int,
    val districtId: Int,
    val streetId: Int = 0,
    val listParams: Map<String, Any>? = null,
) {
    companion object {
        const val SEEKER_BASE_KEY = "search_city"
        const val SEEKER_SIGNAL_KEY = "${SEEKER_BASE_KEY}_id"
        const val RECRUITER_BASE_KEY = "talent_search_city"
        const val RECRUITER_SIGNAL_KEY = "${RECRUITER_BASE_KEY}_id"

        fun from(handle: SavedStateHandle, baseKey: String): SearchCityPickResult? {
            val areaId = handle.get<String>("${baseKey}_id")?.toIntOrNull() ?: return null
            val result = SearchCityPickResult(
                areaId = areaId,
                areaName = handle.get<String>("${baseKey}_name").orEmpty(),
                areaLevel = handle.get<String>("${baseKey}_area_level").orEmpty(),
                provinceId = handle.get<String>("${baseKey}_province_id")?.toIntOrNull() ?: 0,
                cityId = handle.get<String>("${baseKey}_city_id")?.toIntOrNull() ?: 0,
                districtId = handle.get<String>("${baseKey}_district_id")?.toIntOrNull() ?: 0,
                streetId = handle.get<String>("${baseKey}_street_id")?.toIntOrNull() ?: 0,
                listParams = RegionListParamsBuffer.decode(handle.get<String>("${baseKey}_list_params")),
            )
            // Only the id and list params entries are cleared, so the next call returns null until
            // a new id is written, while the name, level and other id entries stay in the handle.
            handle["${baseKey}_id"] = null
            handle["${baseKey}_list_params"] = null
            return result
        }
    }
}
