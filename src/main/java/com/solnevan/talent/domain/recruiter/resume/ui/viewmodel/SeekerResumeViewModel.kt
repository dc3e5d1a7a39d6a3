package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.core.navigation.SeekerResumeListRouteSnapshot
import com.solnevan.talent.domain.recruiter.resume.model.SeekerIntention
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail

/**
 * Clears contactAction and chatAction, so the copy carries no contact or chat decision.
 */
internal fun SeekerResumeDetail.withoutAuthoritativeActions(): SeekerResumeDetail {
    return copy(
        contactAction = null,
        chatAction = null
    )
}

/**
 * Builds a detail from the list snapshot alone. A gender or age of 0 becomes null, and blank
 * intention text gives a null intention list rather than an empty one.
 */
internal fun SeekerResumeListRouteSnapshot.toDetail(resumeId: Int): SeekerResumeDetail {
    return SeekerResumeDetail(
        resumeId,
        0,
        name,
        null,
        gender.takeIf { it != 0 },
        age.takeIf { it != 0 },
        avatarUrl,
        null,
        cityName,
        null,
        null,
        metaText,
        null,
        jobStatusText,
        selfIntro,
        skillTags,
        emptyList(),
        emptyList(),
        emptyList(),
        intentionText
            .takeIf(String::isNotBlank)
            ?.let { intention ->
                listOf(
                    SeekerIntention(
                        jobTypeCn = intention,
                        cityName = cityName
                    )
                )
            },
        emptyList(),
        null
    )
}
