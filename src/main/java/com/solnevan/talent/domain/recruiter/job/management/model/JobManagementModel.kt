/*
 * Holds the recruiter-side job detail decoded by Moshi; every property is nullable with a null
 * default, so an absent key just leaves null. Computed getters derive display values.
 * welfareTagNames keeps non-blank tagName values from welfare_tags and, if none remain, falls back
 * to tag_arr or an empty list. skillTagNames lists system skills with non-blank names, turning a
 * null or blank id into "-1", then appends non-blank custom names with id "-1"; system
 * [("12","Java"),(null,"Go"),("3",null)] plus custome ["Rust"," "] yields ("12","Java"),
 * ("-1","Go"), ("-1","Rust").
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.seeker.job.model.JobStatusCard
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ===== 职位详情（招聘端 company/job/detail） =====
@JsonClass(generateAdapter = true)
data class CompanyJobDetail(
    @Json(name = "id") val id: String? = null,
    @Json(name = "company_id") val companyId: String? = null,
    @Json(name = "user_id") val userId: String? = null,
    @Json(name = "job_name") val jobName: String? = null,
    @Json(name = "category_id") val categoryId: Int? = null,
    @Json(name = "category_name") val categoryName: String? = null,
    @Json(name = "job_type") val jobType: Int? = null,
    @Json(name = "job_type_cn") val jobTypeCn: String? = null,
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_id") val salaryId: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "is_negotiable") val isNegotiable: Int? = null,
    @Json(name = "salary_months") val salaryMonths: Int? = null,
    @Json(name = "recruit_num") val recruitNum: Int? = null,
    @Json(name = "education_id") val educationId: Int? = null,
    @Json(name = "education_cn") val educationCn: String? = null,
    @Json(name = "work_years_id") val workYearsId: Int? = null,
    @Json(name = "work_years_cn") val workYearsCn: String? = null,
    @Json(name = "province_id") val provinceId: Int? = null,
    @Json(name = "province_name") val provinceName: String? = null,
    @Json(name = "city_id") val cityId: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_id") val districtId: Int? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "address_detail") val addressDetail: String? = null,
    @Json(name = "longitude") val longitude: Double? = null,
    @Json(name = "latitude") val latitude: Double? = null,
    @Json(name = "contact_name") val contactName: String? = null,
    @Json(name = "contact_mobile") val contactMobile: String? = null,
    @Json(name = "contact_user_id") val contactUserId: Int? = null,
    @Json(name = "contact_avatar") val contactAvatar: String? = null,
    @Json(name = "job_title") val jobTitle: String? = null,
    @Json(name = "response_rate_cn") val responseRateCn: String? = null,
    @Json(name = "hr_active_data") val hrActiveData: ActiveStatusData? = null,
    @Json(name = "status_card") val statusCard: JobStatusCard? = null,
    @Json(name = "share_data") val shareData: ShareData? = null,
    @Json(name = "active_promotions") val activePromotions: List<String>? = null,
    @Json(name = "parttime_str") val parttimeStr: String? = null,
    @Json(name = "parttime_settlement_id") val parttimeSettlementId: Int? = null,
    @Json(name = "parttime_settlement_name") val parttimeSettlementName: String? = null,
    @Json(name = "parttime_wage_unit_id") val parttimeWageUnitId: Int? = null,
    @Json(name = "parttime_wage_unit_name") val parttimeWageUnitName: String? = null,
    @Json(name = "parttime_salary_min") val parttimeSalaryMin: Int? = null,
    @Json(name = "parttime_salary_max") val parttimeSalaryMax: Int? = null,
    @Json(name = "parttime_recruit_deadline_at") val parttimeRecruitDeadlineAt: Long? = null,
    @Json(name = "parttime_duration_id") val parttimeDurationId: Int? = null,
    @Json(name = "parttime_duration_name") val parttimeDurationName: String? = null,
    @Json(name = "parttime_duration_start_at") val parttimeDurationStartAt: Int? = null,
    @Json(name = "parttime_duration_end_at") val parttimeDurationEndAt: Int? = null,
    @Json(name = "parttime_period_id") val parttimePeriodId: Int? = null,
    @Json(name = "parttime_period_name") val parttimePeriodName: String? = null,
    @Json(name = "parttime_weekly_days_id") val parttimeWeeklyDaysId: Int? = null,
    @Json(name = "parttime_weekly_days_name") val parttimeWeeklyDaysName: String? = null,
    @Json(name = "parttime_work_time_id") val parttimeWorkTimeId: Int? = null,
    @Json(name = "parttime_work_time_name") val parttimeWorkTimeName: String? = null,
    @Json(name = "parttime_work_time_ranges") val parttimeWorkTimeRanges: List<PartTimeWorkTimeRange>? = null,
    @Json(name = "parttime_work_start_time") val parttimeWorkStartTime: String? = null,
    @Json(name = "parttime_work_end_time") val parttimeWorkEndTime: String? = null,
    @Json(name = "parttime_shift_id") val parttimeShiftId: Int? = null,
    @Json(name = "parttime_shift_name") val parttimeShiftName: String? = null,
    @Json(name = "parttime_daily_hours") val parttimeDailyHours: Int? = null,
    @Json(name = "part_time_duration_start_time") val partTimeDurationStartTime: Int? = null,
    @Json(name = "part_time_duration_end_time") val partTimeDurationEndTime: Int? = null,
    @Json(name = "part_time_end_time") val partTimeEndTime: Int? = null,
    @Json(name = "part_time_duration_id") val partTimeDurationId: Int? = null,
    @Json(name = "part_time_period_id") val partTimePeriodId: Int? = null,
    @Json(name = "part_time_weekly_working_days_id") val partTimeWeeklyWorkingDaysId: Int? = null,
    @Json(name = "part_time_work_time_id") val partTimeWorkTimeId: Int? = null,
    @Json(name = "part_time_work_time_classes_id") val partTimeWorkTimeClassesId: Int? = null,
    @Json(name = "part_time_settlement_method_id") val partTimeSettlementMethodId: Int? = null,
    @Json(name = "part_time_wage_unit_id") val partTimeWageUnitId: Int? = null,
    @Json(name = "part_time_data") val partTimeData: PartTimeData? = null,
    @Json(name = "job_description") val jobDescription: String? = null,
    @Json(name = "job_requirements") val jobRequirements: String? = null,
    @Json(name = "department") val department: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "do_online_notice_msg") val doOnlineNoticeMsg: String? = null,
    @Json(name = "do_offline_notice_msg") val doOfflineNoticeMsg: String? = null,
    @Json(name = "audit_status") val auditStatus: Int? = null,
    @Json(name = "audit_reason") val auditReason: String? = null,
    @Json(name = "pay_day") val payDay: Int? = null,
    @Json(name = "social_security_type_cn") val socialSecurityTypeCn: String? = null,
    @Json(name = "commission_type_cn") val commissionTypeCn: String? = null,
    @Json(name = "bonus_types_cn") val bonusTypesCn: String? = null,
    @Json(name = "view_count") val viewCount: Int? = null,
    @Json(name = "apply_count") val applyCount: Int? = null,
    @Json(name = "collect_count") val collectCount: Int? = null,
    @Json(name = "validity_days") val validityDays: Int? = null,
    @Json(name = "created_at") val createdAt: Long? = null,
    @Json(name = "updated_at") val updatedAt: Long? = null,
    @Json(name = "welfare_tags") val welfareTags: List<JobWelfareTag>? = null,
    @Json(name = "tag_arr") val tagArr: List<String>? = null,
    @Json(name = "skill_tags") val skillTags: List<JobWelfareTag>? = null,
    @Json(name = "system") val systemSkills: List<JobSystemSkill>? = null,
    @Json(name = "custome") val customeSkills: List<String>? = null,
    @Json(name = "company") val company: CompanyBrief? = null
) {
    // Recomputed from status on every read, as it has no backing field; only the exact lowercase
    // "active" gives true, while null, other values or different casing give false.
    val isActive: Boolean get() = status == "active"
    // A null activePromotions makes the safe call yield null, which == true turns into false, so
    // the result is false both when the list is missing and when it lacks "auto_refresh".
    val hasAutoRefresh: Boolean get() = activePromotions?.contains("auto_refresh") == true

    /** 福利标签名：welfare_tags 的非空名称，没有时用 tag_arr。 */
    val welfareTagNames: List<String>
        get() = welfareTags.orEmpty().mapNotNull { it.tagName?.takeIf(String::isNotBlank) }.ifEmpty { tagArr.orEmpty() }

    /** skill_tags 为空时编辑页回填的技能：系统技能（system）在前，自定义技能（custome，id 为 "-1"）在后。 */
    val skillTagNames: List<JobRelationSkill>
        get() = systemSkills.orEmpty().mapNotNull { skill ->
            skill.skillName?.takeIf { it.isNotBlank() }?.let { JobRelationSkill(skill.skillId?.takeIf { id -> id.isNotBlank() } ?: "-1", it) }
        } + customeSkills.orEmpty().filter { it.isNotBlank() }.map { JobRelationSkill("-1", it) }
}
