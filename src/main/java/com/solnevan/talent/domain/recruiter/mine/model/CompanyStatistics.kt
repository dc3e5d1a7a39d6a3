package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 企业统计：聊天数、面试数、简历数。
 */
@JsonClass(generateAdapter = true)
data class CompanyStatistics(
  @Json(name = "chat_count") val chatCount: Int = 0,
  @Json(name = "interview_count") val interviewCount: Int = 0,
  @Json(name = "resume_count") val resumeCount: Int = 0,
)
