package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 个人刷脸验证完成结果
 */
@JsonClass(generateAdapter = true)
data class PersonalFaceVerifyResult(
    @Json(name = "cert_id") val certId: Int = 0,
    @Json(name = "is_real_verified") val isRealVerified: Int = 0,
    @Json(name = "real_name") val realName: String = "",
    @Json(name = "face_image") val faceImage: String = "",
    @Json(name = "cert_scene") val certScene: String = ""
)
