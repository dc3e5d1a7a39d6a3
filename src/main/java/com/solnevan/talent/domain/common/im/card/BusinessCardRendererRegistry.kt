/*
 * Chooses how an IM business card is rendered by scanning a fixed, ordered list of renderers and
 * taking the first whose canRender accepts the card, with GenericCardRenderer as the fallback.
 * resolve turns that renderer into a target plus presentation, and target and presentation read
 * from it. presentation first lets BusinessCardAsidePolicy force centered content. The same list
 * also reports which presentations exist and which targets each one covers.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.domain.common.im.card.renderers.CompanyCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.ContactRequestCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.ContactResultCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.FileResumeCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.GenericCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.InterestedCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.InterviewFeedbackCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.InterviewInvitationCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.InterviewReplyCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.InterviewStatusCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.JobCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.NoticeCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.OfferCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.RecommendResumeCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.ResumeCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.UrgeCardRenderer
import com.solnevan.talent.domain.common.im.card.renderers.WebCardRenderer

object BusinessCardRendererRegistry {

    /**
     * Order matters: resolve takes the first match, so a renderer listed earlier wins any card
     * type it shares with a later one.
     */
    private val renderers: List<BusinessCardRenderer> = listOf(
        JobCardRenderer,
        ResumeCardRenderer,
        RecommendResumeCardRenderer,
        ContactRequestCardRenderer,
        ContactResultCardRenderer,
        FileResumeCardRenderer,
        InterviewInvitationCardRenderer,
        InterviewReplyCardRenderer,
        InterviewFeedbackCardRenderer,
        InterviewStatusCardRenderer,
        OfferCardRenderer,
        UrgeCardRenderer,
        InterestedCardRenderer,
        CompanyCardRenderer,
        WebCardRenderer,
        NoticeCardRenderer,
        GenericCardRenderer
    )

    /**
     * Each presentation appears once, in the order of the first renderer that uses it.
     */
    val providerPresentations: List<BusinessCardPresentation> = renderers
        .map { it.presentation }
        .distinct()

    /**
     * Returns an empty set when no renderer uses the given presentation.
     */
    fun registeredTargets(presentation: BusinessCardPresentation): Set<BusinessCardRenderTarget> = renderers
        .filter { it.presentation == presentation }
        .map { it.target }
        .toSet()

    fun resolve(card: BusinessCardEnvelope): BusinessCardRenderSpec {
        // If no renderer accepts the card, GenericCardRenderer supplies the spec even if its own
        // canRender would reject the card.
        val renderer = renderers.firstOrNull { it.canRender(card) } ?: GenericCardRenderer
        return BusinessCardRenderSpec(
            target = renderer.target,
            presentation = renderer.presentation
        )
    }

    fun target(card: BusinessCardEnvelope): BusinessCardRenderTarget {
        return resolve(card).target
    }

    fun presentation(card: BusinessCardEnvelope): BusinessCardPresentation {
        // The aside check runs before resolving, so it overrides whatever presentation the matched
        // renderer declares; the target is not affected.
        if (BusinessCardAsidePolicy.shouldRenderAsAside(card)) {
            return BusinessCardPresentation.CENTERED_CONTENT
        }
        return resolve(card).presentation
    }
}
