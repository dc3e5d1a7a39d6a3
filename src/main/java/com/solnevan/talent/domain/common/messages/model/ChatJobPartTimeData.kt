package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * part_time 상세 정보
 */
@JsonClass(generateAdapter = true)
data class ChatJobPartTimeData(
    @Json(name = "parttime_duration_id")          val durationId: Int? = null,
    @Json(name = "parttime_duration_name")        val durationName: String? = null,           // 근무기간
    @Json(name = "parttime_duration_start_at")    val durationStartAt: Long? = null,
    @Json(name = "parttime_duration_end_at")      val durationEndAt: Long? = null,
    @Json(name = "parttime_period_id")            val periodId: Int? = null,
    @Json(name = "parttime_period_name")          val periodName: String? = null,             // 근무요일
    @Json(name = "parttime_weekly_days_id")       val weeklyDaysId: Int? = null,
    @Json(name = "parttime_weekly_days_name")     val weeklyDaysName: String? = null,
    @Json(name = "parttime_work_time_id")         val workTimeId: Int? = null,
    @Json(name = "parttime_work_time_name")       val workTimeName: String? = null,           // 근무시간
    @Json(name = "parttime_work_start_time")      val workStartTime: String? = null,
    @Json(name = "parttime_work_end_time")        val workEndTime: String? = null,
    @Json(name = "parttime_shift_id")             val shiftId: Int? = null,
    @Json(name = "parttime_shift_name")           val shiftName: String? = null,              // 교대조
    @Json(name = "parttime_settlement_id")        val settlementId: Int? = null,
    @Json(name = "parttime_settlement_name")      val settlementName: String? = null,         // 급여정산
    @Json(name = "parttime_wage_unit_id")         val wageUnitId: Int? = null,
    @Json(name = "parttime_wage_unit_name")       val wageUnitName: String? = null,           // 임금단위
    @Json(name = "parttime_recruit_deadline_at")  val recruitDeadlineAt: Long? = null,       // 지원기간
    @Json(name = "salary_min")                    val salaryMin: Int? = null,
    @Json(name = "salary_max")                    val salaryMax: Int? = null,
)
