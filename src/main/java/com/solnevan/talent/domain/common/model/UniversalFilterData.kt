/*
 * Holds the option lists for eight filter categories as Moshi parses them from JSON, where each
 * property is read from a snake_case key and every category is a list of DictItem entries.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time, and it uses the emptyList defaults when a key is
 * missing, so an absent category is never null.
 */
@JsonClass(generateAdapter = true)
data class UniversalFilterData(
    @Json(name = "salary_range")       val salaryRange: List<DictItem> = emptyList(),
    @Json(name = "education_level")    val educationLevel: List<DictItem> = emptyList(),
    @Json(name = "work_experience")    val workExperience: List<DictItem> = emptyList(),
    @Json(name = "welfare_tag")        val welfareTag: List<DictItem> = emptyList(),
    @Json(name = "publish_time_range") val publishTimeRange: List<DictItem> = emptyList(),
    @Json(name = "age_range")          val ageRange: List<DictItem> = emptyList(),
    @Json(name = "gender")             val gender: List<DictItem> = emptyList(),
    @Json(name = "distance")           val distance: List<DictItem> = emptyList(),
)
