package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 职位分类列表响应。
 */
@JsonClass(generateAdapter = true)
data class JobCategoriesResponse(
    @param:Json(name = "list") val list: List<JobCategory>? = null,
    @param:Json(name = "types") val types: List<JobCategory>? = null,
    @param:Json(name = "tree") val tree: List<JobCategory>? = null,
)
