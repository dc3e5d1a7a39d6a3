/*
 * Holds a job posting's part-time settings as Moshi reads them from JSON with snake_case keys.
 * Most settings come as an id field paired with a text field ending in Cn. Every property is
 * nullable and defaults to null, so a missing key gives null instead of failing. The wage bounds
 * are typed Any? and can take a JSON number, which Moshi reads as Double, or a string.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this class's JSON adapter at compile time, so parsing does not rely on
 * reflection.
 */
@JsonClass(generateAdapter = true)
data class PartTimeData(
    @Json(name = "part_time_duration_id") val durationId: Int? = null,
    @Json(name = "part_time_duration_cn") val durationCn: String? = null,
    @Json(name = "part_time_period_id") val periodId: Int? = null,
    @Json(name = "part_time_period_cn") val periodCn: String? = null,
    @Json(name = "part_time_weekly_working_days_id") val weeklyWorkingDaysId: Int? = null,
    @Json(name = "part_time_weekly_working_days_cn") val weeklyWorkingDaysCn: String? = null,
    @Json(name = "part_time_work_time_id") val workTimeId: Int? = null,
    @Json(name = "part_time_work_time_classes_id") val workTimeClassesId: Int? = null,
    @Json(name = "part_time_work_time_cn") val workTimeCn: String? = null,
    @Json(name = "part_time_end_time_cn") val endTimeCn: String? = null,
    @Json(name = "part_time_settlement_method_id") val settlementMethodId: Int? = null,
    @Json(name = "part_time_settlement_method_cn") val settlementMethodCn: String? = null,
    @Json(name = "part_time_wage_unit_id") val wageUnitId: Int? = null,
    @Json(name = "part_time_wage_unit_cn") val wageUnitCn: String? = null,
    @Json(name = "min_wage") val minWage: Any? = null,
    @Json(name = "max_wage") val maxWage: Any? = null,
    @Json(name = "part_time_work_time_array") val workTimeArray: List<PartTimeWorkTimeRange>? = null
)
