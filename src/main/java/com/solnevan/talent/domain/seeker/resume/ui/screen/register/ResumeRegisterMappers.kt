package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

// Returns the first registration step whose required resume data is still missing.
internal fun inferRegisterStep(home: ResumeHome): RegisterStep {
    // Checks run in registration order and return at the first gap, with a null or non-positive
    // gender treated as missing; for example, a resume with a name and birthday but gender 0
    // resumes at Basic.
    val basic = home.basic ?: return RegisterStep.Basic
    if (basic.fullname.isNullOrBlank()) return RegisterStep.Basic
    if ((basic.gender ?: 0) <= 0) return RegisterStep.Basic
    if (basic.birthday.isNullOrBlank()) return RegisterStep.Basic
    if ((basic.jobStatus ?: 0) <= 0) return RegisterStep.Identity
    if ((basic.cityId ?: 0) <= 0) return RegisterStep.Identity
    if (basic.cityName.isNullOrBlank()) return RegisterStep.Identity

    // Only the first work and education entries are examined, and any education entry switches to
    // student mode, so a resume without work but with an education skips every work step.
    val work = home.workExperiences.orEmpty().firstOrNull()
    val education = home.educations.orEmpty().firstOrNull()
    val studentMode = education != null

    if (work == null && !studentMode) return RegisterStep.WorkStart
    if (work != null) {
        if ((basic.workStartYear ?: 0) <= 0) return RegisterStep.WorkStart
        if ((work.categoryId ?: 0) <= 0) return RegisterStep.Job
        if (work.jobName.isNullOrBlank()) return RegisterStep.Job
        if (work.companyName.isNullOrBlank()) return RegisterStep.Company
        val hasStart = (work.startDate ?: 0L) > 0L
        val hasEnd = (work.endDate ?: 0L) > 0L
        val current = work.isCurrent == 1
        // A start date is always required, but an end date only when isCurrent is not 1; a start
        // with isCurrent 0 and no end date returns WorkTime.
        if (!hasStart || (!current && !hasEnd)) return RegisterStep.WorkTime
        if (work.categoryName.isNullOrBlank()) return RegisterStep.Skills
        if (work.jobDescription.isNullOrBlank()) return RegisterStep.WorkContent
    }

    // A non-student whose work entry is complete still has no education entry, so the flow resumes
    // at the degree step.
    if (!studentMode) return RegisterStep.EduDegree
    if ((education?.educationId ?: 0) <= 0) return RegisterStep.EduDegree
    // When shouldSkipEducationDetail returns false for the degree id, school, major and both dates
    // are required in that order.
    if (!shouldSkipEducationDetail((education?.educationId ?: 0))) {
        if (education?.schoolName.isNullOrBlank()) return RegisterStep.EduSchool
        if (education?.major.isNullOrBlank()) return RegisterStep.EduMajor
        if ((education?.startDate ?: 0L) <= 0L) return RegisterStep.EduTime
        if ((education?.endDate ?: 0L) <= 0L) return RegisterStep.EduTime
    }

    val intention = home.intentions.orEmpty().firstOrNull()
    if (intention == null || intention.jobCategoryIds.isNullOrBlank()) return RegisterStep.Intention
    if ((intention.primaryCityId ?: 0) <= 0) return RegisterStep.Intention
    // Either salary bound being null or non-positive sends the user back to Salary.
    if ((intention.salaryMin ?: 0) <= 0 || (intention.salaryMax ?: 0) <= 0) return RegisterStep.Salary
    if (basic.selfIntroduction.isNullOrBlank()) return RegisterStep.Advantage
    return RegisterStep.Avatar
}

/**
 * Accepts "-", "/" or "." as separators and ignores any day part; the month is clamped, so
 * "1995/13/02" gives (1995, 12), while "1995" alone gives null.
 */
internal fun parseBirthday(value: String?): Pair<Int, Int>? {
    if (value.isNullOrBlank()) return null
    val parts = value.split("-", "/", ".")
    val year = parts.getOrNull(0)?.toIntOrNull() ?: return null
    val month = parts.getOrNull(1)?.toIntOrNull() ?: return null
    return year to month.coerceIn(1, 12)
}

// The timestamp is in seconds.
internal fun parseMonthTimestamp(value: Long?): Pair<Int, Int>? {
    // Calendar uses the device's default time zone, and its months start at 0, hence the +1.
    if (value == null || value <= 0L) return null
    val calendar = Calendar.getInstance().apply {
        timeInMillis = value * 1_000L
    }
    return calendar.get(Calendar.YEAR) to calendar.get(Calendar.MONTH) + 1
}

/**
 * Only 1 and 2 map to a state; any other value, including null, gives null.
 */
internal fun registerIdentityToState(value: Int?): String? = when (value) {
    1 -> "professional"
    2 -> "student"
    else -> null
}

/**
 * Entries that are not integers are dropped, so "3, x,5" gives [3, 5].
 */
internal fun String?.toIntList(): List<Int> =
    this?.split(",")
        ?.mapNotNull { it.trim().toIntOrNull() }
        ?: emptyList()

/**
 * Names are trimmed and blank ones dropped, so "a, ,b" gives [a, b].
 */
internal fun String?.toNameList(): List<String> =
    this?.split(",")
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
        ?: emptyList()

/**
 * Prefers the parent whose own id or a child's id equals workJobId, then falls back to the parent
 * at selectedJobParent; an out-of-range index or non-positive id gives 0.
 */
internal fun RegisterUiState.currentWorkJobParentId(): Int {
    val parentByChild = jobParents.firstOrNull { parent ->
        parent.id == workJobId || parent.children.orEmpty().any { it.id == workJobId }
    }
    if (parentByChild != null) return parentByChild.id

    val selectedParent = jobParents.getOrNull(selectedJobParent)
    return if (selectedParent?.id ?: 0 > 0) selectedParent?.id ?: 0 else 0
}

/**
 * A workEndTimeYear of 0 marks the job as current, sending end_date 0 and is_current 1;
 * category_name reuses the job name.
 */
internal fun workPayload(s: RegisterUiState): Map<String, Any> = mapOf(
    "company_name" to s.companyName,
    "job_name" to s.workJobName,
    "category_id" to s.workJobId,
    "category_name" to s.workJobName,
    "skills" to skillsJson(s),
    "start_date" to monthTs(s.workStartTimeYear, s.workStartTimeMonth),
    "end_date" to if (s.workEndTimeYear == 0) 0L else monthTs(s.workEndTimeYear, s.workEndTimeMonth),
    "is_current" to if (s.workEndTimeYear == 0) 1 else 0
)

/**
 * Dates default to 0 until eduTimeSaved is set, and callers may override school, major or either
 * date.
 */
internal fun educationPayload(
    s: RegisterUiState,
    school: String = s.schoolName,
    major: String = s.majorName,
    start: Long = if (s.eduTimeSaved) yearTs(s.eduStartYear) else 0L,
    end: Long = if (s.eduTimeSaved) eduEndYearTs(s.eduEndYear) else 0L
): Map<String, Any> = mapOf(
    "education_id" to s.educationId,
    "education_cn" to s.educationName,
    "school_name" to school,
    "school_id" to s.schoolId,
    "major" to major,
    "start_date" to start,
    "end_date" to end
)

/**
 * Each selected name is matched against skillTags by tagName or name; an unmatched name keeps its
 * text with skill_id 0.
 */
internal fun skillsJson(s: RegisterUiState): String {
    val array = JSONArray()
    s.selectedSkills.forEach { skillName ->
        val skill = s.skillTags.firstOrNull { it.tagName == skillName || it.name == skillName }
        array.put(JSONObject().put("skill_id", skill?.tagId ?: 0).put("skill_name", skillName))
    }
    return array.toString()
}
