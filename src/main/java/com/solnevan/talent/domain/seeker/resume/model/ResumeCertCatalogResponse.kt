package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 证书目录 data */
@JsonClass(generateAdapter = true)
public data class ResumeCertCatalogResponse(
  @Json(name = "list") val list: List<ResumeCertCatalogItem>? = null,
)
