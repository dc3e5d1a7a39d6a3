/*
 * Holds the city and job selections passed back to resume registration; each field may be null.
 */
package com.solnevan.talent.ui.navigation

internal data class ResumeRegisterSelectionResults(
    val liveCityId: String?,
    val liveCityName: String?,
    val liveProvinceId: String?,
    val intentionCityId: String?,
    val intentionCityName: String?,
    val intentionJobIds: String?,
    val intentionJobNames: String?
)
