package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 岗位标签分组。
 *
 * - [titleId] / [titleName] 是分组标识
 * - [options]          候选标签列表
 */
@JsonClass(generateAdapter = true)
data class JobPreferenceGroup(
    @Json(name = "title_id") val titleId: String = "",
    @Json(name = "title_name") val titleName: String = "",
    @Json(name = "title_desc") val titleDesc: String? = null,
    @Json(name = "selection_type") val singleOrMultiple: String = "1",
    @Json(name = "is_must_select") val mustSelect: String = "0",
    @Json(name = "is_customizable") val canCustom: String = "0",
    @Json(name = "show_when_option_id") val showOptionId: String? = null,
    @Json(name = "options") val options: List<JobPreferenceOption> = emptyList(),
)
