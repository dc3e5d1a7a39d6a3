/*
 * Holds one place read from a JSON search response, with blank defaults for absent fields, and
 * turns it into a MapAddressCandidate. toCandidate parses the comma-separated location text and
 * returns null when either coordinate fails to parse.
 */
package com.solnevan.talent.domain.common.location.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapPlaceItem(
    @Json(name = "name") val name: String = "",
    @Json(name = "address") val address: String = "",
    @Json(name = "location") val location: String = "",
    @Json(name = "pname") val provinceName: String = "",
    @Json(name = "cityname") val cityName: String = "",
    @Json(name = "adname") val districtName: String = ""
) {
    fun toCandidate(): MapAddressCandidate? {
        // Longitude comes first, then latitude: "116.4, 39.9" gives longitude 116.4 and latitude
        // 39.9, with spaces trimmed.
        val coordinates = location.split(",").map { it.trim() }
        val longitude = coordinates.getOrNull(0)?.toDoubleOrNull()
        val latitude = coordinates.getOrNull(1)?.toDoubleOrNull()
        if (latitude == null || longitude == null) return null

        return MapAddressCandidate(
            name = name,
            detail = address,
            provinceName = provinceName,
            cityName = cityName,
            districtName = districtName,
            latitude = latitude,
            longitude = longitude
        )
    }
}
