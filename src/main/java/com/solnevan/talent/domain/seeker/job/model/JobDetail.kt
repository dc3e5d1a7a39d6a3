/*
 * Holds one job's detail as decoded by Moshi from snake_case JSON keys, and derives display values
 * from those raw fields. The derived members only read constructor properties and keep no state of
 * their own. salaryText chooses among several salary formats by negotiable flag, job type and
 * backend text, using formatK for full-time amounts. getPartTimeDataForDisplay collapses the flat
 * parttime_* fields into one PartTimeData for the part-time section. A missing or blank field
 * falls back to the negotiable-salary text or to a null display value.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.solnevan.talent.domain.recruiter.job.management.model.PartTimeData
import com.solnevan.talent.domain.recruiter.job.management.model.PartTimeWorkTimeRange
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobDetail(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "job_id") val jobId: Int? = null,
    @Json(name = "job_name") val jobName: String? = "",
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "salary_cn") val salaryCn: String? = null,
    @Json(name = "is_negotiable") val isNegotiable: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "company_id") val companyId: Int? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "company_logo") val companyLogo: String? = null,
    @Json(name = "education_cn") val educationCn: String? = null,
    @Json(name = "work_years_cn") val workYearsCn: String? = null,
    @Json(name = "welfare_tags") val welfareTags: List<WelfareTag>? = null,
    @Json(name = "scale_cn") val scaleCn: String? = null,
    @Json(name = "hr_active_data") val hrActiveData: ActiveStatusData? = null,
    @Json(name = "job_description") val jobDescription: String? = null,
    @Json(name = "job_requirements") val jobRequirements: String? = null,
    @Json(name = "address_detail") val addressDetail: String? = null,
    @Json(name = "salary_months") val salaryMonths: Int? = null,
    @Json(name = "pay_day") val payDay: Int? = null,
    @Json(name = "social_security_type_cn") val socialSecurityTypeCn: String? = null,
    @Json(name = "commission_type_cn") val commissionTypeCn: String? = null,
    @Json(name = "bonus_types_cn") val bonusTypesCn: String? = null,
    @Json(name = "tags") val tags: List<String>? = null,
    @Json(name = "skill_tags") val skillTags: List<WelfareTag>? = null,
    @Json(name = "trade_cn") val tradeCn: String? = null,
    @Json(name = "company_nature_cn") val companyNatureCn: String? = null,
    @Json(name = "amount") val amount: Int? = null,
    @Json(name = "job_type") val jobType: Int? = null,
    @Json(name = "job_type_cn") val jobTypeCn: String? = null,
    @Json(name = "parttime_duration_name") val parttimeDurationName: String? = null,
    @Json(name = "parttime_period_name") val parttimePeriodName: String? = null,
    @Json(name = "parttime_weekly_days_name") val parttimeWeeklyDaysName: String? = null,
    @Json(name = "parttime_work_time_name") val parttimeWorkTimeName: String? = null,
    @Json(name = "parttime_work_time_ranges") val parttimeWorkTimeRanges: List<PartTimeWorkTimeRange>? = null,
    @Json(name = "parttime_work_start_time") val parttimeWorkStartTime: String? = null,
    @Json(name = "parttime_work_end_time") val parttimeWorkEndTime: String? = null,
    @Json(name = "parttime_shift_name") val parttimeShiftName: String? = null,
    @Json(name = "parttime_settlement_name") val parttimeSettlementName: String? = null,
    @Json(name = "parttime_wage_unit_name") val parttimeWageUnitName: String? = null,
    @Json(name = "parttime_salary_min") val parttimeSalaryMin: Int? = null,
    @Json(name = "parttime_salary_max") val parttimeSalaryMax: Int? = null,
    @Json(name = "parttime_recruit_deadline_at") val parttimeRecruitDeadlineAt: Long? = null,
    @Json(name = "parttime_duration_start_at") val parttimeDurationStartAt: Long? = null,
    @Json(name = "parttime_duration_end_at") val parttimeDurationEndAt: Long? = null,
    @Json(name = "contact_user_id") val contactUserId: Int? = null,
    @Json(name = "resume_delivery_action") val resumeDeliveryAction: JobDetailAction? = null,
    @Json(name = "chat_action") val chatAction: JobDetailAction? = null,
    @Json(name = "share_data") val shareData: ShareData? = null,
    @Json(name = "phone_action") val phoneAction: JobPhoneAction? = null,
    @Json(name = "contact_name") val contactName: String? = null,
    @Json(name = "contact_avatar") val contactAvatar: String? = null,
    @Json(name = "contact_mobile") val contactMobile: String? = null,
    @Json(name = "contact_phone") val contactPhone: String? = null,
    @Json(name = "job_title") val jobTitle: String? = null,
    @Json(name = "response_rate_cn") val responseRateCn: String? = null,
    @Json(name = "is_favorited") val isFavorited: Boolean? = null,
    @Json(name = "is_applied") val isApplied: Boolean? = null,
    @Json(name = "longitude") val longitude: Double? = null,
    @Json(name = "latitude") val latitude: Double? = null,
    val status: String? = null,
    val auditStatus: Int? = null,
    val auditReason: String? = null,
    @Json(name = "status_card") val statusCard: JobStatusCard? = null
) {
    /** 职位ID：优先 job_id，为空时取 id */
    val jobIdResolved: Int get() = jobId ?: id

    // The order of checks decides the text: negotiable flag first, then part-time, then backend
    // salary_cn, then the min/max pair. A part-time job never shows salary_cn, and it reads
    // salary_min/salary_max rather than the parttime_salary fields.
    val salaryText: String
        get() {
            // 如果协商面议，直接返回“面议”
            if (isNegotiable == 1) return "面议"
            
            // 职位类型：2 为兼职，返回兼职格式（如：800-900月）
            if (jobType == 2) {
                // Both bounds must be present; if either is null, the part-time branch ends with
                // the negotiable text.
                if (salaryMin != null && salaryMax != null) {
                    // Only the minimum is tested; a positive minimum is printed with whatever
                    // maximum came back.
                    if (salaryMin <= 0) return "薪资面议"
                    // A null or blank unit falls back to the month unit, so min 800, max 900 and
                    // unit "" give "800-900月".
                    val unit = salaryUnit?.takeIf { it.isNotBlank() } ?: "月"
                    return "$salaryMin-$salaryMax$unit"
                }
                return "薪资面议"
            }
            
            // 优先使用后端返回的 salary_cn
            if (!salaryCn.isNullOrBlank()) return salaryCn
            
            // 金额为0或null时显示薪资面议
            if (salaryMin != null && salaryMax != null) {
                // As in the part-time branch, only the minimum decides whether the range is shown.
                if (salaryMin <= 0) return "薪资面议"
                // Example: 8500 and 12000 give "8.5K-12K".
                return "${formatK(salaryMin)}-${formatK(salaryMax)}"
            }
            
            // Reached when salary_cn is blank and either bound is null.
            return "薪资面议"
        }
    
    // Divides by 1000 as a double, so 12000 becomes 12.0 and 8500 becomes 8.5.
    private fun formatK(value: Int): String {
        val kValue = value / 1000.0
        // Whole results drop the decimal, giving "12K". Others keep one decimal rounded by
        // String.format, so 12345 gives "12.3K" and 8500 gives "8.5K".
        return if (kValue % 1.0 == 0.0) {
            "${kValue.toInt()}K"
        } else {
            "${String.format("%.1f", kValue)}K"
        }
    }

    /** 从平铺字段组成兼职信息区数据；非兼职或无任何兼职字段时返回 null */
    fun getPartTimeDataForDisplay(): PartTimeData? {
        // A null job type also returns null.
        if (jobType != 2) return null

        // Only these fields count. A job whose only part-time data is work time ranges, start/end
        // time strings, shift or wage unit still returns null.
        val hasAnyPartTimeField =
            !parttimeDurationName.isNullOrBlank() ||
            !parttimePeriodName.isNullOrBlank() ||
            !parttimeWeeklyDaysName.isNullOrBlank() ||
            !parttimeWorkTimeName.isNullOrBlank() ||
            !parttimeSettlementName.isNullOrBlank() ||
            (parttimeSalaryMin ?: 0) > 0 ||
            (parttimeSalaryMax ?: 0) > 0 ||
            parttimeRecruitDeadlineAt != null ||
            parttimeDurationStartAt != null ||
            parttimeDurationEndAt != null
        if (!hasAnyPartTimeField) return null

        // Blank formatter output is treated as having no date range.
        val durationRange = formatPartTimeDateRange(parttimeDurationStartAt, parttimeDurationEndAt).takeIf { it.isNotBlank() }
        // Blank names become null, so the comparisons below only see real text or null.
        val durationName = parttimeDurationName.takeIf { !it.isNullOrBlank() }
        // A "自定义" duration prefers the formatted date range, then the raw start-end time strings.
        // Any other name still yields to a non-blank date range, and the name itself comes last,
        // possibly null.
        val durationText = when {
            durationName == "自定义" && durationRange != null -> durationRange
            durationName == "自定义" && !parttimeWorkStartTime.isNullOrBlank() && !parttimeWorkEndTime.isNullOrBlank() ->
                "${parttimeWorkStartTime}-${parttimeWorkEndTime}"
            durationRange != null -> durationRange
            else -> durationName
        }

        // Null ends become empty, so start "09:00" with no end prints "09:00-".
        fun formatWorkTimeRange(range: PartTimeWorkTimeRange): String {
            return "${range.startTime ?: ""}-${range.endTime ?: ""}"
        }

        val finalWorkTimeName = parttimeWorkTimeName.takeIf { !it.isNullOrBlank() }
        // A preset work time name wins. "自定义" or no name falls through to the ranges, joined with
        // commas, e.g. "09:00-12:00,14:00-18:00".
        val workTimeText = when {
            finalWorkTimeName != null && finalWorkTimeName != "自定义" -> finalWorkTimeName
            !parttimeWorkTimeRanges.isNullOrEmpty() ->
                parttimeWorkTimeRanges.joinToString(",") { formatWorkTimeRange(it) }
            // The raw start/end pair is skipped when the duration is "自定义". That pair therefore
            // feeds either the duration text or the work time text, never both.
            !parttimeWorkStartTime.isNullOrBlank() && !parttimeWorkEndTime.isNullOrBlank() && durationName != "自定义" ->
                "${parttimeWorkStartTime}-${parttimeWorkEndTime}"
            else -> null
        }
        // The remaining labels map blank to null, so the display model only sees null or non-blank
        // text.
        val periodText = parttimePeriodName.takeIf { !it.isNullOrBlank() }
        val weeklyText = parttimeWeeklyDaysName.takeIf { !it.isNullOrBlank() }
        val settlementText = parttimeSettlementName.takeIf { !it.isNullOrBlank() }
        val wageUnitText = parttimeWageUnitName.takeIf { !it.isNullOrBlank() }
        // The deadline follows the same rule: blank formatter output becomes null, as does a null
        // timestamp if the formatter returns blank for it.
        val deadlineText = formatPartTimeDeadline(parttimeRecruitDeadlineAt).takeIf { it.isNotBlank() }

        // durationId is always 1 here, because non-part-time jobs returned null above. Wage min
        // and max are passed through as-is and may be null or 0.
        return PartTimeData(
            durationId = 1,
            durationCn = durationText,
            periodCn = periodText,
            weeklyWorkingDaysCn = weeklyText,
            workTimeCn = workTimeText,
            endTimeCn = deadlineText,
            settlementMethodCn = settlementText,
            wageUnitCn = wageUnitText,
            minWage = parttimeSalaryMin,
            maxWage = parttimeSalaryMax
        )
    }
}
