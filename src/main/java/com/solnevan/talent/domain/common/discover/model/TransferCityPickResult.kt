/*
 * Rebuilds a city-picker result from a SavedStateHandle. Every field is read as a String under a
 * key built from the transfer_publish_city prefix.
 */
package com.solnevan.talent.domain.common.discover.model

import androidx.lifecycle.SavedStateHandle

data class TransferCityPickResult(
    val provinceId: Int,
    val provinceName: String,
    val cityId: Int,
    val cityName: String,
    val districtId: Int,
    val districtName: String
) {
    companion object {
        private const val BASE = "transfer_publish_city"
        /**
         * This is public, unlike BASE, and from() never reads it.
         */
        const val SIGNAL_KEY = "${BASE}_id"
        /**
         * Missing or non-numeric ids become 0, and missing names become empty. The city name
         * prefers the resolved name key and falls back to the plain name key.
         */
        fun from(handle: SavedStateHandle): TransferCityPickResult = TransferCityPickResult(
            provinceId = handle.get<String>("${BASE}_province_id")?.toIntOrNull() ?: 0,
            provinceName = handle.get<String>("${BASE}_province_name").orEmpty(),
            cityId = handle.get<String>("${BASE}_city_id")?.toIntOrNull() ?: 0,
            cityName = handle.get<String>("${BASE}_resolved_city_name") ?: handle.get<String>("${BASE}_name").orEmpty(),
            districtId = handle.get<String>("${BASE}_district_id")?.toIntOrNull() ?: 0,
            districtName = handle.get<String>("${BASE}_district_name").orEmpty()
        )
    }
}
