/*
 * Maps each card render target to the one binder object that draws it, built once from a fixed
 * binder list. Lookup returns null for a target that no binder covers. Two further fixed sets sort
 * targets into directional and centered groups; these are written out by hand, not derived from
 * the binders.
 */
package com.solnevan.talent.domain.common.im.card.binders

import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget

internal object BusinessCardContentBinderRegistry {
    private val binders: List<BusinessCardContentBinder> = listOf(
        ContactRequestCardBinder,
        FileResumeCardBinder,
        InterviewReplyCardBinder,
        InterviewInvitationCardBinder,
        InterviewStatusCardBinder,
        InterviewFeedbackCardBinder,
        OfferCardBinder,
        JobCardBinder,
        ResumeCardBinder,
        RecommendResumeCardBinder,
        ContactResultCardBinder,
        InterestedCardBinder,
        CompanyCardBinder,
        UrgeCardBinder,
        WebCardBinder,
        NoticeGenericCardBinder
    )

    /**
     * Built when the registry object is first used; check throws IllegalStateException if two
     * binders claim the same target, so a duplicate fails on first access instead of one binder
     * silently replacing another in the map.
     */
    private val byTarget: Map<BusinessCardRenderTarget, BusinessCardContentBinder> = buildMap {
        val seen = mutableSetOf<BusinessCardRenderTarget>()
        binders.forEach { binder ->
            binder.targets.forEach { target ->
                check(seen.add(target)) {
                    "Duplicate BusinessCardContentBinder target: $target"
                }
                put(target, binder)
            }
        }
    }

    fun resolve(target: BusinessCardRenderTarget): BusinessCardContentBinder? = byTarget[target]

    /**
     * These are the map's keys: every target listed by at least one binder.
     */
    fun registeredBinderTargets(): Set<BusinessCardRenderTarget> = byTarget.keys

    /**
     * Kept apart from the binder list, so adding a binder adds none of its targets here or to the
     * centered set.
     */
    fun registeredDirectionalTargets(): Set<BusinessCardRenderTarget> = setOf(
        BusinessCardRenderTarget.CONTACT_REQUEST,
        BusinessCardRenderTarget.CONTACT_RESULT,
        BusinessCardRenderTarget.FILE_RESUME,
        BusinessCardRenderTarget.INTERVIEW_REPLY,
        BusinessCardRenderTarget.INTERVIEW_INVITATION,
        BusinessCardRenderTarget.INTERVIEW_STATUS,
        BusinessCardRenderTarget.OFFER,
        BusinessCardRenderTarget.JOB,
        BusinessCardRenderTarget.RESUME,
        BusinessCardRenderTarget.RECOMMEND_RESUME
    )

    fun registeredCenteredTargets(): Set<BusinessCardRenderTarget> = setOf(
        BusinessCardRenderTarget.INTERVIEW_FEEDBACK,
        BusinessCardRenderTarget.INTERESTED,
        BusinessCardRenderTarget.COMPANY,
        BusinessCardRenderTarget.URGE,
        BusinessCardRenderTarget.WEB,
        BusinessCardRenderTarget.NOTICE,
        BusinessCardRenderTarget.GENERIC
    )
}
