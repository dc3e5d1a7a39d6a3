package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 发布职位返回的 data 字段.
 */
@JsonClass(generateAdapter = true)
data class PublishJobResult(
    @Json(name = "job_id") val jobId: Int? = null,
    @Json(name = "job_name") val jobName: String? = null,
    val status: String? = null,
    val opened: Boolean? = null,
    @Json(name = "do_online_notice_msg") val doOnlineNoticeMsg: String? = null,
    @Json(name = "open_blocked") val openBlocked: PublishOpenBlocked? = null,
)
