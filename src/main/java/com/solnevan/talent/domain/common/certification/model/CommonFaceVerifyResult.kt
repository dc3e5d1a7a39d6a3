package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通用实人认证核验结果
 */
@JsonClass(generateAdapter = true)
data class CommonFaceVerifyResult(
    @Json(name = "certify_id") val certifyId: String = "",
    @Json(name = "passed") val passed: Boolean = false,
    @Json(name = "face_image") val faceImage: String = "",
)
