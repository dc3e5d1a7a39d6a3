/*
 * Rebuilds a district-pick result from string entries in a SavedStateHandle, each key formed from
 * BASE_KEY plus a suffix. from treats the id entry as the signal. Without a numeric id it returns
 * null and leaves the handle unchanged. Other numbers that are missing or non-numeric become 0,
 * and names become empty. list_params is decoded by RegionListParamsBuffer and then cleared.
 */
package com.solnevan.talent.domain.common.gig.model

import androidx.lifecycle.SavedStateHandle
import com.solnevan.talent.domain.common.region.RegionListParamsBuffer

/**
 * 零工大厅选区结果，经 SavedStateHandle 回传。
 *
 * <p>{@link #listParams} 可选。
 */
data class GigHallCityPickResult(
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
        const val BASE_KEY = "gig_hall_city"
        /**
         * This is the same key that from reads the id from, "gig_hall_city_id".
         */
        const val SIGNAL_KEY = "${BASE_KEY}_id"

        /** 读取选区结果；无有效 id 时返回 null，读取后清除 list_params。 */
        fun from(handle: SavedStateHandle): GigHallCityPickResult? {
            // A non-numeric id such as "abc" also returns null.
            val id = handle.get<String>("${BASE_KEY}_id")?.toIntOrNull() ?: return null
            val result = GigHallCityPickResult(
                id,
                handle.get<String>("${BASE_KEY}_name").orEmpty(),
                handle.get<String>("${BASE_KEY}_area_level").orEmpty(),
                handle.get<String>("${BASE_KEY}_province_id")?.toIntOrNull() ?: 0,
                handle.get<String>("${BASE_KEY}_city_id")?.toIntOrNull() ?: 0,
                handle.get<String>("${BASE_KEY}_district_id")?.toIntOrNull() ?: 0,
                handle.get<String>("${BASE_KEY}_street_id")?.toIntOrNull() ?: 0,
                RegionListParamsBuffer.decode(
                    handle.get<String>("${BASE_KEY}_list_params"),
                ),
            )
            // Only list_params is cleared. A repeat call still finds the id and rebuilds the same
            // area, but decode then receives null.
            handle.set("${BASE_KEY}_list_params", null)
            return result
        }
    }
}
