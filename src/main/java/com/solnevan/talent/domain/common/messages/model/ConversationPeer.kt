/*
 * Holds one conversation participant's profile as read from JSON, with every property nullable and
 * defaulting to null, so any subset of keys may be absent. @Json maps each snake_case key to its
 * property, and @JsonClass(generateAdapter = true) makes Moshi use ConversationPeerJsonAdapter
 * instead of reflection.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationPeer(
  @Json(name = "user_id") val userId: Int? = null,
  @Json(name = "nickname") val nickname: String? = null,
  @Json(name = "avatar") val avatar: String? = null,
  @Json(name = "company_id") val companyId: Int? = null,
  @Json(name = "company_name") val companyName: String? = null,
  @Json(name = "job_id") val jobId: Int? = null,
  @Json(name = "job_name") val jobName: String? = null,
  @Json(name = "profile_summary") val profileSummary: String? = null,
  @Json(name = "resume_id") val resumeId: Int? = null,
  @Json(name = "is_favorited") val isFavorited: Boolean? = null,
  @Json(name = "is_active") val isActive: String? = null,
  @Json(name = "is_active_data") val isActiveData: PeerActiveData? = null,
)
