package com.solnevan.talent.domain.recruiter.search.model

import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.solnevan.talent.domain.common.model.ChatActionInfo
import com.solnevan.talent.domain.common.model.RecentWork
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 人才条目
 */
@JsonClass(generateAdapter = true)
data class TalentItem(
    @Json(name = "resume_id")
    val resumeId: Int,
    @Json(name = "fullname")
    val fullname: String?,
    @Json(name = "gender")
    val gender: Int?,
    @Json(name = "gender_cn")
    val genderCn: String?,
    @Json(name = "age")
    val age: Int?,
    @Json(name = "city_name")
    val cityName: String?,
    @Json(name = "job_status_cn")
    val jobStatusCn: String?,
    @Json(name = "education_cn")
    val educationCn: String?,
    @Json(name = "work_years_cn")
    val workYearsCn: String?,
    @Json(name = "avatar")
    val avatar: String?,
    @Json(name = "self_introduction")
    val selfIntroduction: String?,
    @Json(name = "completeness")
    val completeness: Int?,
    @Json(name = "salary_text")
    val salaryText: String?,
    @Json(name = "intention_names")
    val intentionNames: List<String>?,
    @Json(name = "recent_work")
    val recentWork: RecentWork?,
    @Json(name = "skill_tags")
    val skillTags: List<String>?,
    @Json(name = "refreshed_at")
    val refreshedAt: Long?,
    /** 最近活跃时间 */
    @Json(name = "last_active_time")
    val lastActiveTime: Long? = null,
    /** 创建时间 */
    @Json(name = "resume_created_at")
    val resumeCreatedAt: Long? = null,
    /** 排序权重 */
    @Json(name = "sort_weight")
    val sortWeight: Int?,
    /** 是否已沟通 */
    @Json(name = "is_chatted")
    val isChatted: Int?,
    /** 是否已投递 */
    @Json(name = "is_applied")
    val isApplied: Int?,
    /** 在线状态 */
    @Json(name = "is_active")
    val isActive: String? = null,
    /** 在线状态数据 */
    @Json(name = "is_active_data")
    val isActiveData: ActiveStatusData? = null,
    /** 用户 ID */
    @Json(name = "user_id")
    val userId: Int? = null,
    /** 收藏时间 */
    @Json(name = "favorited_at")
    val favoritedAt: Long? = null,
    /** 人才是否已失效：1=已失效 */
    @Json(name = "is_invalid")
    val isInvalid: Int? = null,
    /** 人才失效原因文案 */
    @Json(name = "invalid_reason_text")
    val invalidReasonText: String? = null,
    /** 聊天动作信息 */
    @Json(name = "chat_action")
    val chatAction: ChatActionInfo? = null,
    /** 岗位 ID */
    @Json(name = "job_id")
    val jobId: Int? = null,
    /** 岗位名称 */
    @Json(name = "job_name")
    val jobName: String? = null,
    /** 关系标签 */
    @Json(name = "relation_label")
    val relationLabel: String? = null
) {
    /** is_invalid 为 1 时视为已失效 */
    val invalid: Boolean
        get() = isInvalid == 1
}
