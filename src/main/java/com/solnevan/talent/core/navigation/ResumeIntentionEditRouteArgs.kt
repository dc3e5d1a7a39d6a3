/*
 * Bundles the arguments for the resume intention edit route. The @SerialName keys set the encoded
 * names, and the defaults fill in any key missing when decoding.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResumeIntentionEditRouteArgs(
    @SerialName("intent_id") val intentionId: Int = -1,
    val snapshot: ResumeIntentionRouteSnapshot? = null,
    @SerialName("default_job_type") val defaultJobType: Int = 1,
    @SerialName("hide_job_type") val hideJobType: Boolean = false
)
