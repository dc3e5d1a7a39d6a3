package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 职位分类节点（树节点）。
 */
@JsonClass(generateAdapter = true)
data class JobCategory(
    @param:Json(name = "id") val id: Int = 0,
    @param:Json(name = "category_name") val categoryName: String = "",
    @param:Json(name = "name") val name: String? = null,
    @param:Json(name = "parent_id") val parentId: Int? = null,
    @param:Json(name = "show_wage_type") val showWageType: Int? = null,
    @param:Json(name = "is_hot") val isHot: Int? = null,
    @param:Json(name = "children") val children: List<JobCategory>? = null,
)
