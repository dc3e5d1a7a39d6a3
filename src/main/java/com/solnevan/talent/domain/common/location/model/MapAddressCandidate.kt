package com.solnevan.talent.domain.common.location.model

/**
 * Coordinates are required, while province, city and district default to empty when unknown.
 */
data class MapAddressCandidate(
    val name: String,
    val detail: String,
    val provinceName: String = "",
    val cityName: String = "",
    val districtName: String = "",
    val latitude: Double,
    val longitude: Double
) {
    /** Non-blank name and detail, without duplicates, joined by a space. */
    fun getDisplayText(): String = listOf(name, detail).filter { it.isNotBlank() }.distinct().joinToString(" ")
}
