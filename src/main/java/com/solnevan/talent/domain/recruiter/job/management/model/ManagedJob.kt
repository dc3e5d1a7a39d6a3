/*
 * Holds a recruiter's own job posting as read from JSON by Moshi, with raw fields and read-only
 * derived properties that turn them into display values. Each derived property is recomputed on
 * every access and stores nothing. The timestamps are treated as Unix seconds. The countdown also
 * reads the device clock, so its result changes over time.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.core.util.SalaryFormatter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// ===== 我的职位（招聘端） =====
@JsonClass(generateAdapter = true)
data class ManagedJob(
    // 兼容 job_id + id
    @Json(name = "job_id")          val jobId: Int = 0,
    @Json(name = "id")              val id: Int? = null,

    @Json(name = "job_name")        val jobName: String? = null,
    @Json(name = "job_type")        val jobType: Int? = null,
    @Json(name = "job_type_cn")     val jobTypeCn: String? = null,
    @Json(name = "category_id")     val categoryId: Int? = null,
    @Json(name = "category_name")   val categoryName: String? = null,
    @Json(name = "job_description") val jobDescription: String? = null,

    @Json(name = "status")          val status: String? = null,
    @Json(name = "status_cn")       val statusCn: String? = null,
    @Json(name = "audit_status")    val auditStatus: Int? = null,

    @Json(name = "city_id")         val cityId: Int? = null,
    @Json(name = "city_name")       val cityName: String? = null,
    @Json(name = "salary_min")      val salaryMin: Int? = null,
    @Json(name = "salary_max")      val salaryMax: Int? = null,
    @Json(name = "salary_unit")     val salaryUnit: String? = null,
    @Json(name = "salary_months")   val salaryMonths: Int? = null,
    @Json(name = "is_negotiable")   val isNegotiable: Int? = null,

    @Json(name = "work_years_id")   val workYearsId: Int? = null,
    @Json(name = "work_years_cn")   val workYearsCn: String? = null,
    @Json(name = "education_id")    val educationId: Int? = null,
    @Json(name = "education_cn")    val educationCn: String? = null,
    @Json(name = "recruit_num")     val recruitNum: Int? = null,
    @Json(name = "sort_weight")     val sortWeight: Int? = null,
    @Json(name = "expire_at")       val expireAt: Long? = null,
    @Json(name = "refreshed_at")    val refreshedAt: Long? = null,

    // 位置与联系
    @Json(name = "address_detail")  val addressDetail: String? = null,
    @Json(name = "latitude")        val latitude: Double? = null,
    @Json(name = "longitude")       val longitude: Double? = null,
    @Json(name = "contact_name")    val contactName: String? = null,
    @Json(name = "contact_mobile")  val contactMobile: String? = null,

    // 兼职专属字段
    @Json(name = "parttime_str")              val parttimeStr: String? = null,
    @Json(name = "parttime_settlement_id")    val parttimeSettlementId: Int? = null,
    @Json(name = "parttime_settlement_name")  val parttimeSettlementName: String? = null,
    @Json(name = "parttime_wage_unit_id")     val parttimeWageUnitId: Int? = null,
    @Json(name = "parttime_wage_unit_name")   val parttimeWageUnitName: String? = null,
    @Json(name = "parttime_salary_min")       val parttimeSalaryMin: Int? = null,
    @Json(name = "parttime_salary_max")       val parttimeSalaryMax: Int? = null,
    @Json(name = "parttime_recruit_deadline_at") val parttimeRecruitDeadlineAt: Long? = null,

    // 福利标签：原始字符串
    @Json(name = "welfare_tags")    val welfareTagsRaw: String? = null,

    @Json(name = "company_name")    val companyName: String? = null,
    @Json(name = "company_logo")    val companyLogo: String? = null,

    @Json(name = "display")         val display: String? = null,

    // 分享数据
    @Json(name = "share_data")      val shareData: ShareData? = null,

    // 推广方案
    @Json(name = "active_promotions") val activePromotions: List<String>? = null
) {

    // A positive jobId wins. Otherwise id is used, and 0 if both are missing. Example: jobId=0,
    // id=15 gives 15.
    val actualId: Int get() = jobId.takeIf { it > 0 } ?: id ?: 0

    val salaryText: String get() {
        // The negotiable flag overrides any stored salary range.
        if (isNegotiable == 1) return "面议"
        // A missing lower bound falls back to the same fixed text as the negotiable case.
        val min = salaryMin ?: return "面议"
        val max = salaryMax ?: return "面议"
        // A zero or negative bound also counts as unknown, so a half-filled range is never shown.
        if (min <= 0 || max <= 0) return "面议"
        // A null or blank unit defaults to "月".
        val unit = salaryUnit.takeIf { !it.isNullOrBlank() } ?: "月"
        // Each bound is formatted separately by SalaryFormatter.single, joined with a dash and
        // suffixed with "/" and the unit.
        return "${SalaryFormatter.single(min)}-${SalaryFormatter.single(max)}/$unit"
    }

    // Only the exact lowercase string "active" counts. Null or any other status is inactive.
    val isActive: Boolean   get() = status == "active"

    val expiryDateText: String? get() {
        // A null, zero or negative expiry yields null, so callers can hide the label.
        val ts = expireAt?.takeIf { it > 0 } ?: return null
        // Multiplies seconds by 1000 for Date. The "yyyy.M.d" pattern does not zero-pad month or
        // day. A new formatter is built on each call.
        return "到期时间:${SimpleDateFormat("yyyy.M.d", Locale.CHINA).format(Date(ts * 1000L))}"
    }

    // A null weight counts as 0, so only a positive weight marks the job as pinned.
    val isStuck: Boolean get() = (sortWeight ?: 0) > 0

    // Comparing with true turns a null promotion list into false.
    val hasAutoRefresh: Boolean get() = activePromotions?.contains("auto_refresh") == true

    // 格式化到期剩余时间（expire_at 未来时间戳 → "2天18小时后到期"）
    val expireCountdownText: String? get() {
        val ts = expireAt?.takeIf { it > 0 } ?: return null
        // Gives the remaining milliseconds against the device's current time.
        val diff = ts * 1000L - System.currentTimeMillis()
        // Expired and exactly-now timestamps share one label.
        if (diff <= 0) return "已到期"
        // Whole days, truncated. Example: 239,400,000 ms (2 days 18.5 hours) gives days=2.
        val days  = diff / (1000L * 60 * 60 * 24)
        // The remainder after whole days, in whole hours. The example above gives hours=18, and
        // the leftover minutes are dropped.
        val hours = (diff % (1000L * 60 * 60 * 24)) / (1000L * 60 * 60)
        // Under one day only hours are shown. This can read as zero hours when less than an hour
        // remains.
        return if (days > 0) "${days}天${hours}小时后到期" else "${hours}小时后到期"
    }
}
