package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 发布结果中的 open_blocked 拦截信息.
 *
 * @property message 拦截文案
 * @property used / total / left 配额数值
 */
@JsonClass(generateAdapter = true)
data class PublishOpenBlocked(
    val code: Int? = null,
    val message: String? = null,
    val action: String? = null,
    @Json(name = "rights_code") val rightsCode: String? = null,
    @Json(name = "job_id") val jobId: Int? = null,
    val used: Int? = null,
    val total: Int? = null,
    val left: Int? = null,
)
