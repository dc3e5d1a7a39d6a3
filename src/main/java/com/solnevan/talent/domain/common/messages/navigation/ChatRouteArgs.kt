/*
 * Bundles everything a chat screen needs about one conversation and its peer into a single
 * kotlinx.serialization value, written under the snake_case keys given by each @SerialName rather
 * than the Kotlin property names. Every property has a default, so the value can be built or
 * decoded from a partial set of keys.
 */
package com.solnevan.talent.domain.common.messages.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, any missing key takes its declared default. The nullable fields decode an absent
 * key as null, and the Int and Boolean fields fall back to 0 and false.
 */
@Serializable
data class ChatRouteArgs(
    @SerialName("conv_id")
    val convId: Int? = null,
    @SerialName("sdk_target_id")
    val sdkTargetId: String = "",
    @SerialName("peer_name")
    val peerName: String = "",
    @SerialName("peer_avatar")
    val peerAvatar: String? = null,
    @SerialName("peer_user_id")
    val peerUserId: Int = 0,
    @SerialName("peer_company_id")
    val peerCompanyId: Int = 0,
    @SerialName("peer_company_name")
    val peerCompanyName: String? = null,
    @SerialName("peer_job_id")
    val peerJobId: Int = 0,
    @SerialName("peer_job_name")
    val peerJobName: String? = null,
    @SerialName("peer_resume_id")
    val peerResumeId: Int = 0,
    @SerialName("peer_is_favorited")
    val peerIsFavorited: Boolean = false,
    @SerialName("peer_active_text")
    val peerActiveText: String? = null,
    @SerialName("peer_is_muted")
    val peerIsMuted: Boolean = false,
    @SerialName("peer_is_job_applied")
    val peerIsJobApplied: Boolean = false,
    @SerialName("peer_is_application_rejected")
    val peerIsApplicationRejected: Boolean = false,
    @SerialName("peer_application_rejected_text")
    val peerApplicationRejectedText: String? = null,
    @SerialName("chat_limit_tips")
    val chatLimitTips: String? = null,
    @SerialName("located_message_sent_time")
    val locatedMessageSentTime: Long = 0L,
)
