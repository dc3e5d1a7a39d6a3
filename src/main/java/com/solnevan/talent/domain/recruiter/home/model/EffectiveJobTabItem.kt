package com.solnevan.talent.domain.recruiter.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * HR 端有效职位 Tab 项
 *
 * @property jobId 职位ID
 * @property jobCategoryId 职位分类ID
 * @property jobCategoryIds 关联的类目ID列表
 * @property jobCategoryParentId 一级类目ID
 * @property jobCategoryName 职位类别名称
 * @property jobType 工作性质（默认 1=全职）
 * @property jobTypeCn 工作性质中文名称
 * @property isWaitOpen 是否待开启状态
 * @property jobCount 职位数量
 * @property tabType 所属 Tab 类型标识（默认 "job"）
 */
@JsonClass(generateAdapter = true)
data class EffectiveJobTabItem(
    @Json(name = "job_id")
    val jobId: Int = 0,
    @Json(name = "job_category_id")
    val jobCategoryId: Int = 0,
    @Json(name = "job_category_ids")
    val jobCategoryIds: List<Int> = emptyList(),
    @Json(name = "job_category_parent_id")
    val jobCategoryParentId: Int = 0,
    @Json(name = "job_category_name")
    val jobCategoryName: String = "",
    @Json(name = "job_type")
    val jobType: Int = 1,
    @Json(name = "job_type_cn")
    val jobTypeCn: String = "全职",
    @Json(name = "is_wait_open")
    val isWaitOpen: Int = 0,
    @Json(name = "job_count")
    val jobCount: Int = 0,
    @Json(name = "tab_type")
    val tabType: String = "job"
)
