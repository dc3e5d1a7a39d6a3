/*
 * Immutable state with two parallel groups of eight nullable strings, seeker and recruiter,
 * ordered like HomeRegionRouteResult's fields; all default to null, so a default instance holds no
 * region.
 */
package com.solnevan.talent.ui.navigation

data class MainHomeRouteState(
    val seekerAreaId: String? = null,
    val seekerAreaName: String? = null,
    val seekerAreaLevel: String? = null,
    val seekerProvinceId: String? = null,
    val seekerResolvedAreaId: String? = null,
    val seekerDistrictId: String? = null,
    val seekerStreetId: String? = null,
    val seekerListParams: String? = null,
    val recruiterAreaId: String? = null,
    val recruiterAreaName: String? = null,
    val recruiterAreaLevel: String? = null,
    val recruiterProvinceId: String? = null,
    val recruiterResolvedAreaId: String? = null,
    val recruiterDistrictId: String? = null,
    val recruiterStreetId: String? = null,
    val recruiterListParams: String? = null
)
