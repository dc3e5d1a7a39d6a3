/*
 * Describes a keyword search within a region, which toBody turns into a request map with
 * snake_case paging keys.
 */
package com.solnevan.talent.domain.common.location.model

data class MapKeywordSearchRequest(
    val keyword: String,
    val region: String,
    val pageSize: Int = 30,
    val page: Int = 1,
    val radius: String = "200"
) {
    fun toBody(): Map<String, Any?> = mapOf(
        "keywords" to keyword,
        "region" to region,
        "radius" to radius,
        "page_size" to pageSize,
        "page" to page
    )
}
