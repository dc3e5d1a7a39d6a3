/*
 * Carries the chosen address together with its latitude and longitude.
 */
package com.solnevan.talent.domain.common.location.ui

data class MapLocationResult(
    val address: String,
    val latitude: Double,
    val longitude: Double
)
