/*
 * Holds an interview invite or offer notice read from JSON with snake_case keys, and every field
 * has a default so any key may be missing. The derived properties sort the notice by layerType: 1
 * is an invite and 2 is an offer. Each kind needs a positive id. The resolved ids prefer the
 * specific id and fall back to mainId only for the matching kind.
 */
package com.solnevan.talent.domain.common.interview.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterviewLayerInfo(
    @Json(name = "company_logo") val companyLogo: String? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "describe") val describe: String? = null,
    @Json(name = "job_name") val jobName: String? = null,
    @Json(name = "inviter") val inviter: String? = null,
    @Json(name = "date") val date: String? = null,
    @Json(name = "main_id") val mainId: Int = 0,
    @Json(name = "layer_type") val layerType: Int = 0,
    @Json(name = "interview_id") val interviewId: Int = 0,
    @Json(name = "offer_id") val offerId: Int = 0,
) {
    val isInvite: Boolean
        get() = layerType == 1 && (interviewId > 0 || mainId > 0)

    val isOffer: Boolean
        get() = layerType == 2 && (offerId > 0 || mainId > 0)

    /**
     * Example: interviewId 0, layerType 1, mainId 7 gives 7. With layerType 2 and the same ids the
     * result is 0. Any positive interviewId is returned whatever the layerType.
     */
    val resolvedInterviewId: Int
        get() = when {
            interviewId > 0 -> interviewId
            isInvite -> mainId
            else -> 0
        }

    val resolvedOfferId: Int
        get() = when {
            offerId > 0 -> offerId
            isOffer -> mainId
            else -> 0
        }
}
