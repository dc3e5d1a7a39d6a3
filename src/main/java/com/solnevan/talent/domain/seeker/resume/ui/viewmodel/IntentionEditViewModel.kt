package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import com.solnevan.talent.core.navigation.ResumeIntentionRouteSnapshot
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab

/**
 * Copies every field one-to-one with no validation or defaults. Values such as salaryMin,
 * salaryMax and sortOrder arrive exactly as the route snapshot held them.
 */
internal fun ResumeIntentionRouteSnapshot.toResumeIntentionTab(): ResumeIntentionTab {
    return ResumeIntentionTab(
        id = id,
        jobType = jobType,
        jobCategoryIds = jobCategoryIds,
        jobCategoryNames = jobCategoryNames,
        industryIds = industryIds,
        industryNames = industryNames,
        primaryCityId = primaryCityId,
        primaryCityName = primaryCityName,
        cityIds = cityIds,
        cityNames = cityNames,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        isPrimary = isPrimary,
        sortOrder = sortOrder,
    )
}
