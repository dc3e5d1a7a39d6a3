package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param userId 用户 ID
 * @param name 姓名
 * @param jobTitle 职位
 * @param avatar 头像
 */
@JsonClass(generateAdapter = true)
data class CompanyRecruiter(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "name") val name: String = "",
    @Json(name = "job_title") val jobTitle: String = "",
    @Json(name = "avatar") val avatar: String = "",
)
