/*
 * Holds job detail route arguments as a serializable navigation value.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the encoded form still decode.
 */
@Serializable
data class JobDetailRouteArgs(
    @SerialName("job_id") val jobId: Int = 0,
    val snapshot: JobListRouteSnapshot? = null,
    @SerialName("source_conversation_id") val sourceConversationId: Int = 0
)
