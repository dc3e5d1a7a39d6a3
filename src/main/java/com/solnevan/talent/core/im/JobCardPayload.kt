/*
 * Builds a flat job card model from a JSON snapshot, using empty strings, zero or an empty list
 * wherever the payload or a key is missing. fromSnapshot reads each field through lookup helpers.
 * It derives the salary line via resolveJobSalaryText, which prefers a ready salary_text and
 * otherwise composes one with buildJobSalaryText from the numeric bounds, unit and negotiable
 * flag. buildJobSalaryText is public, so callers holding raw salary numbers get the same text as
 * snapshots.
 */
package com.solnevan.talent.core.im

import org.json.JSONObject

data class JobCardPayload(
    val jobId: Int,
    val jobName: String,
    val companyName: String,
    val companyLogo: String,
    val contactName: String,
    val jobTitle: String,
    val salaryText: String,
    val cityName: String,
    val districtName: String,
    val jobDescription: String,
    val welfareTags: List<String>,
    val workYearsCn: String,
    val educationCn: String,
    val jobType: String,
    val partTimeData: JSONObject?,
    val sentAtRaw: String,
    val extraStr: String,
    val initiatorSdkUserId: String?
) {
    companion object {
        /**
         * A null payload still yields a card: every field falls back to its default, and
         * initiatorSdkUserId stays null.
         */
        fun fromSnapshot(payload: JSONObject?): JobCardPayload = JobCardPayload(
            jobId = payload?.firstInt("job_id") ?: 0,
            jobName = payload?.firstNonBlank("job_name").orEmpty(),
            companyName = payload?.firstNonBlank("company_name").orEmpty(),
            companyLogo = payload?.firstNonBlank("company_logo").orEmpty(),
            contactName = payload?.firstNonBlank("contact_name").orEmpty(),
            jobTitle = payload?.firstNonBlank("job_title").orEmpty(),
            salaryText = resolveJobSalaryText(payload),
            cityName = payload?.firstNonBlank("city_name").orEmpty(),
            districtName = payload?.firstNonBlank("district_name").orEmpty(),
            jobDescription = payload?.firstNonBlank("job_description").orEmpty(),
            welfareTags = payload.stringList("welfare_tags"),
            workYearsCn = payload?.firstNonBlank("work_years_cn").orEmpty(),
            educationCn = payload?.firstNonBlank("education_cn").orEmpty(),
            jobType = payload?.firstNonBlank("job_type").orEmpty(),
            partTimeData = payload?.jsonObjectOrString("part_time_data"),
            sentAtRaw = payload?.firstNonBlank("sent_at").orEmpty(),
            extraStr = payload?.firstNonBlank("extra_str").orEmpty(),
            initiatorSdkUserId = payload?.firstNonBlank("initiator_sdk_user_id")
        )

        private fun resolveJobSalaryText(payload: JSONObject?): String {
            val jobType = payload?.firstNonBlank("job_type").orEmpty()
            // Only a job_type of "2" counts as part-time. Part-time pay keeps yuan units instead
            // of the K formatting used for other jobs.
            val isPartTime = jobType == "2"
            // A non-blank salary_text wins over the numeric fields. It is returned as-is for
            // part-time jobs and otherwise passed through formatSalaryKText.
            payload?.firstNonBlank("salary_text")?.let { text ->
                return if (isPartTime) text else formatSalaryKText(text)
            }
            val salaryMin = payload?.firstInt("salary_min") ?: 0
            val salaryMax = payload?.firstInt("salary_max") ?: 0
            val isNegotiable = payload?.firstInt("is_negotiable") ?: 0
            val salaryUnit = payload?.firstNonBlank("salary_unit").orEmpty()
            return buildJobSalaryText(salaryMin, salaryMax, salaryUnit, isNegotiable, isPartTime)
        }

        fun buildJobSalaryText(
            salaryMin: Int,
            salaryMax: Int,
            salaryUnit: String,
            isNegotiable: Int,
            isPartTime: Boolean = false
        ): String {
            // The negotiable label is returned when the flag is 1 or neither bound is positive, so
            // (0, 0) never prints a zero salary.
            if (isNegotiable == 1 || (salaryMin <= 0 && salaryMax <= 0)) return "面议"
            val unit = salaryUnit.trim()
            // Any job that is not part-time and whose unit is not per-day or per-hour goes to the
            // K formatter. A full-time job paid per day still falls through to the yuan text
            // below.
            if (!isPartTime && unit != "天" && unit != "时" && unit != "小时") {
                return formatFullTimeSalaryK(salaryMin, salaryMax)
            }
            val suffix = if (unit.isBlank()) "元" else "元/$unit"
            // Example: (100, 200, "天") gives "100-200元/天", while (150, 150, "时") and (0, 150, "时")
            // both give "150元/时". With a blank unit the suffix is just "元".
            return if (salaryMin > 0 && salaryMax > 0 && salaryMin != salaryMax) {
                "$salaryMin-$salaryMax$suffix"
            } else {
                "${maxOf(salaryMin, salaryMax)}$suffix"
            }
        }
    }
}
