package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推送设置
 */
@JsonClass(generateAdapter = true)
data class PushSettings(
    /** 系统消息推送 */
    @Json(name = "system_msg_push") val systemMessage: Int = 1,
    /** 聊天消息推送 */
    @Json(name = "chat_msg_push") val chatMessage: Int = 1,
    /** 职位推荐推送 */
    @Json(name = "job_recommend_push") val jobRecommend: Int = 1,
    /** 面试提醒推送 */
    @Json(name = "interview_remind_push") val interviewReminder: Int = 1,
    /** 申请状态推送 */
    @Json(name = "application_status_push") val applicationStatus: Int = 1
)
