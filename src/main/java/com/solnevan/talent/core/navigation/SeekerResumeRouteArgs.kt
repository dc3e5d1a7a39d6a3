/*
 * Holds a seeker resume route's arguments as a serializable value, with snake_case wire names for
 * its ids.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields absent from the input decode as zero ids or a null snapshot.
 */
@Serializable
data class SeekerResumeRouteArgs(
    @SerialName("resume_id")
    val resumeId: Int = 0,
    @SerialName("job_id")
    val jobId: Int = 0,
    val snapshot: SeekerResumeListRouteSnapshot? = null,
    @SerialName("source_conversation_id")
    val sourceConversationId: Int = 0,
)
