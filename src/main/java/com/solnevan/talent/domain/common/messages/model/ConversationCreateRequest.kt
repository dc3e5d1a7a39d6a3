/*
 * Request body for creating a conversation, serialized by Moshi under snake_case keys; every field
 * is nullable and defaults to null, so callers set only what applies.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationCreateRequest(
  @Json(name = "target_user_id") val targetUserId: Int? = null,
  @Json(name = "biz_type") val bizType: Int? = null,
  @Json(name = "my_entity_type") val myEntityType: String? = null,
  @Json(name = "my_entity_id") val myEntityId: Int? = null,
  @Json(name = "source") val source: String? = null,
  @Json(name = "resume_id") val resumeId: Int? = null,
  @Json(name = "company_id") val companyId: Int? = null,
  @Json(name = "job_id") val jobId: Int? = null,
  @Json(name = "confirmed_reason") val confirmedReason: String? = null,
  @Json(name = "origin") val conversationOrigin: com.solnevan.talent.domain.common.messages.model.ConversationOrigin? = null
)
