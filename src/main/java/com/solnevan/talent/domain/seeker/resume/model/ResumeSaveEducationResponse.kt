package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 학력 저장 응답 */
@JsonClass(generateAdapter = true)
data class ResumeSaveEducationResponse(
    @Json(name = "edu_id") val eduId: Int? = null
)
