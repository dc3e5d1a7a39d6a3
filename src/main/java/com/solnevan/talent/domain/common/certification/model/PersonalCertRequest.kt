package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 个人认证请求
 */
@JsonClass(generateAdapter = true)
data class PersonalCertRequest(
    @param:Json(name = "real_name") val realName: String,
    @param:Json(name = "id_number") val idNumber: String,
    @param:Json(name = "idcard_image") val idcardImage: String = "",
    @param:Json(name = "cert_scene") val certScene: String = "real_name",
    @param:Json(name = "cert_type") val certType: String = "personal",
)
