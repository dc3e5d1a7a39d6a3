/*
 * Turns each card action from the shared ImCardActions.events flow into a screen response. Most
 * actions are forwarded to the caller's callbacks. Offers and file resumes are re-emitted to their
 * own navigation event objects, and URLs are opened directly with an ACTION_VIEW intent. Most
 * callbacks default to no-ops, so a screen that doesn't supply one silently ignores that action.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions

/**
 * Each branch only extracts the action's fields and forwards them. Decisions such as whether to
 * accept or withdraw belong to the callbacks. The optional callbacks are the ones a screen may
 * leave out.
 */
@Composable
fun ChatCardActionEffects(
    context: Context,
    onJobClick: (Int) -> Unit,
    onRecruiterJobClick: (Int) -> Unit = {},
    onResumeClick: (Int) -> Unit,
    onCompanyClick: (companyId: Int, displayName: String?, companyLogo: String?) -> Unit,
    onPhoneClick: (String) -> Unit,
    onContactApply: (applyId: Int, messageUniqueId: String?) -> Unit,
    onContactApplyResponse: (applyId: Int, agree: Boolean, messageUniqueId: String) -> Unit = { _, _, _ -> },
    onContactWithdraw: (applyId: Int, messageUniqueId: String) -> Unit = { _, _ -> },
    onFileResumeResponse: (logId: Int, agree: Boolean, messageUniqueId: String) -> Unit = { _, _, _ -> },
    onInterestedExchangePhone: () -> Unit = {},
    onInterviewClick: (Int) -> Unit,
    onRespondInterview: (interviewId: Int, accept: Boolean, messageUniqueId: String) -> Unit = { _, _, _ -> },
    onRespondOffer: (offerId: Int, accept: Boolean, messageUniqueId: String) -> Unit = { _, _, _ -> },
    onInterviewFeedback: (ImCardAction.OpenInterviewFeedback) -> Unit = {},
    onUrgePeer: (ImCardAction.UrgePeer) -> Unit = {},
    onCheckUrgeStatus: () -> Unit = {},
    onRecommendIgnore: (messageUniqueId: String) -> Unit = {},
    onRecommendChat: (ImCardAction.GreetRecommendResume) -> Unit = {},
    onLocationClick: (ImCardAction.OpenLocation) -> Unit = {},
    onWechatCopied: () -> Unit = {},
) {
    // Collects card actions once for the lifetime of the composition.
    LaunchedEffect(Unit) {
        // Because the effect key is Unit, the collector never restarts. It keeps calling the
        // callbacks and context captured in the first composition, even if the caller passes new
        // lambdas on a later recomposition.
        ImCardActions.events.collect { action ->
            when (action) {
                is ImCardAction.OpenJob -> onJobClick(action.jobId)
                is ImCardAction.OpenRecruiterJobPreview -> onRecruiterJobClick(action.jobId)
                is ImCardAction.OpenResume -> onResumeClick(action.resumeId)
                is ImCardAction.OpenCompany -> onCompanyClick(
                    action.companyId,
                    action.companyName,
                    action.companyLogo,
                )
                is ImCardAction.ContactValue -> {
                    // A contact value is either WeChat or, by default, a phone number. Only the
                    // WeChat case is handled here rather than by the caller.
                    if (action.isWechat()) {
                        // The helper receives the context and returns whether the value was
                        // copied. That result decides whether the caller is notified.
                        val copied = handleContactValueAction(context, action)
                        // If the helper returns false, the caller gets no signal, so the user sees
                        // no feedback for a failed copy.
                        if (copied) {
                            onWechatCopied()
                        }
                    } else {
                        // Any value that isn't WeChat is passed unchanged to the phone callback,
                        // which is also used for CallInterestedPhone.
                        onPhoneClick(action.value)
                    }
                }
                is ImCardAction.ContactApply -> onContactApply(action.applyId, action.messageUniqueId)
                is ImCardAction.ContactApplyResponse -> onContactApplyResponse(
                    action.applyId,
                    action.agree,
                    action.messageUniqueId,
                )
                is ImCardAction.ContactWithdraw -> onContactWithdraw(action.applyId, action.messageUniqueId)
                is ImCardAction.OpenOffer -> ChatOfferNavigationEvents.emit(action.offerId)
                is ImCardAction.OpenFileResume -> ChatFileResumeNavigationEvents.emit(action.logId)
                is ImCardAction.OpenFileResumeUrl -> {
                    // runCatching drops any exception from startActivity, for example when no app
                    // can handle the URL, so the collector keeps running. The failure itself is
                    // silent.
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                    }
                }
                is ImCardAction.OpenWeb -> {
                    // Same handling as OpenFileResumeUrl. A web link is handed to whatever app
                    // claims the URL.
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                    }
                }
                is ImCardAction.FileResumeResponse -> onFileResumeResponse(
                    action.logId,
                    action.agree,
                    action.messageUniqueId,
                )
                is ImCardAction.CallInterestedPhone -> onPhoneClick(action.phone)
                // This is matched by value rather than by type, so the action carries no data and
                // its callback takes no arguments.
                ImCardAction.ExchangeInterestedPhone -> onInterestedExchangePhone()
                is ImCardAction.UrgePeer -> onUrgePeer(action)
                // Also matched by value. The status check takes no input from the card.
                ImCardAction.CheckUrgeStatus -> onCheckUrgeStatus()
                is ImCardAction.IgnoreRecommendResume -> onRecommendIgnore(action.messageUniqueId)
                is ImCardAction.GreetRecommendResume -> onRecommendChat(action)
                is ImCardAction.OpenInterview -> onInterviewClick(action.interviewId)
                is ImCardAction.RespondInterview -> onRespondInterview(
                    action.interviewId,
                    action.accept,
                    action.messageUniqueId,
                )
                is ImCardAction.RespondOffer -> onRespondOffer(
                    action.offerId,
                    action.accept,
                    action.messageUniqueId,
                )
                is ImCardAction.OpenInterviewFeedback -> onInterviewFeedback(action)
                is ImCardAction.OpenLocation -> onLocationClick(action)
            }
        }
    }
}
