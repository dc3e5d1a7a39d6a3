/*
 * Describes a nearby-place search around one point; toBody sends an empty keyword and the point as
 * "latitude,longitude".
 */
package com.solnevan.talent.domain.common.location.model

data class MapAroundSearchRequest(
    val latitude: Double,
    val longitude: Double,
    val pageSize: Int = 30,
    val page: Int = 1,
    val radius: String = "200"
) {
    fun toBody(): Map<String, Any?> = mapOf(
        "keywords" to "",
        "location" to "$latitude,$longitude",
        "radius" to radius,
        "page_size" to pageSize,
        "page" to page
    )
}
