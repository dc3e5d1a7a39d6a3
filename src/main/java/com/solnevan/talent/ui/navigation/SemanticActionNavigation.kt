/*
 * Turns a SemanticAction into one navigation step: after a role check against TokenManager, the
 * action type picks a screen route, an interview or offer layer request, or a mini-program launch.
 * When a needed parameter is missing or the type is unknown, navigateFallback calls
 * navigateSemanticAction again with the action's fallback and a depth one higher, so a chain of
 * fallbacks stops at the depth cap. The Boolean result says whether some branch handled the
 * action, and false only comes from a missing or exhausted fallback chain.
 */
package com.solnevan.talent.ui.navigation

import android.content.Context
import android.net.Uri

import androidx.navigation.NavHostController

import com.solnevan.talent.core.navigation.miniProgramLaunchCoordinator
import com.solnevan.talent.core.navigation.MiniProgramLauncher
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.interview.interviewLayerCoordinator
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs

/**
 * Depths 0, 1 and 2 are accepted, so one action plus at most two chained fallbacks can run; a
 * third fallback arrives at depth 3 and yields false.
 */
private const val MAX_FALLBACK_DEPTH = 2
/**
 * Hosts accepted by isAllowedWebUrl, either exactly or as the parent domain of the URL's host.
 */
private val ALLOWED_WEB_HOSTS = setOf("site-alpha.example", "site-beta.example")

/** 语义动作执行器：根据类型跳转页面、触发面试/Offer 层或拉起微信小程序。 */
fun NavHostController.navigateSemanticAction(
    action: SemanticAction,
    context: Context,
    tokenManager: TokenManager,
    depth: Int = 0,
): Boolean {
    if (depth > MAX_FALLBACK_DEPTH) return false
    // A null or blank requiredRole counts as "any", which skips the role check.
    val requiredRole = action.requiredRole.orEmpty().ifBlank { "any" }
    if (requiredRole != "any" && requiredRole != tokenManager.currentRoleType()) {
        val label = if (requiredRole == "recruiter") "招聘者" else "求职者"
        AppToast.show("请先切换至${label}身份")
        // Returning true marks the action as handled after the toast, so the fallback is not
        // tried.
        return true
    }

    val params = action.params
    // Each id-based branch accepts only positive ids; a null or non-positive id, e.g. resumeId =
    // 0, goes to navigateFallback with the current depth, which then adds one.
    return when (action.type) {
        "open_resume_home" -> {
            navigateOnce(Screen.ResumeHome.route)
            true
        }
        "open_resume_detail" -> params?.resumeId?.takeIf { it > 0 }?.let { resumeId ->
            navigateOnce(Screen.SeekerResume.createRoute(resumeId, jobId = params.jobId ?: 0))
            true
        } ?: navigateFallback(action, context, tokenManager, depth)
        "open_interview_detail" -> params?.interviewId?.takeIf { it > 0 }?.let { interviewId ->
            navigateOnce(Screen.InterviewDetail.createRoute(interviewId))
            true
        } ?: navigateFallback(action, context, tokenManager, depth)
        "open_offer_detail" -> params?.offerId?.takeIf { it > 0 }?.let { offerId ->
            navigateOnce(Screen.OfferDetail.createRoute(offerId))
            true
        } ?: navigateFallback(action, context, tokenManager, depth)
        "open_job_detail" -> params?.jobId?.takeIf { it > 0 }?.let { jobId ->
            navigateOnce(Screen.JobDetail.createRoute(jobId))
            true
        } ?: navigateFallback(action, context, tokenManager, depth)
        "open_chat_detail" -> params?.conversationId?.takeIf { it > 0 }?.let { conversationId ->
            navigateOnce(Screen.Chat.createRoute(ChatRouteArgs(conversationId)))
            true
        } ?: navigateFallback(action, context, tokenManager, depth)
        "show_interview_invitation" -> {
            // Unlike the detail branches, a missing id here is passed on as 0 instead of
            // triggering the fallback.
            context.interviewLayerCoordinator().requestInvite(params?.interviewId ?: 0)
            true
        }
        "show_offer_invitation" -> {
            context.interviewLayerCoordinator().requestOffer(params?.offerId ?: 0)
            true
        }
        "open_mini_program" -> {
            // A null target from prepare sends control to the fallback; with a target, the
            // action's own fallback is handed to the launch coordinator along with it.
            val target = MiniProgramLauncher.prepare(context, params)
            if (target != null) {
                context.miniProgramLaunchCoordinator().request(target, action.fallback)
                true
            } else {
                // The toast shows only when the fallback chain fails too, and the branch returns
                // true either way.
                if (!navigateFallback(action, context, tokenManager, depth)) {
                    AppToast.show("暂时无法打开微信小程序")
                }
                true
            }
        }
        "open_company_detail" -> {
            // The ?: return leaves the whole function with the fallback's result, skipping the
            // navigation below.
            val companyId = params?.companyId?.takeIf { it > 0 }
                ?: return navigateFallback(action, context, tokenManager, depth)
            navigateOnce(Screen.CompanyPublicDetail.createRoute(companyId))
            true
        }
        "open_web" -> {
            val url = params?.url.orEmpty().trim()
            if (!isAllowedWebUrl(url)) {
                navigateFallback(action, context, tokenManager, depth)
            } else {
                navigateOnce(
                    Screen.Web.createRoute(
                        url = url,
                        title = params?.title.orEmpty().trim(),
                        navigationBackgroundColor = params?.navigationBackgroundColor.orEmpty(),
                        navigationContentColor = params?.navigationContentColor.orEmpty(),
                    )
                )
                true
            }
        }
        "publish_resume" -> {
            // publish_resume leads to the privacy settings screen.
            navigateOnce(Screen.PrivacySettings.route)
            true
        }
        "open_blocked_company_list" -> {
            // A missing companyId is sent as 0 here instead of falling back.
            navigateOnce(Screen.BlockedCompanies.createRoute(params?.companyId ?: 0))
            true
        }
        "open_pending_interview_list" -> {
            navigateOnce(Screen.SeekerPendingInterview.route)
            true
        }
        else -> navigateFallback(action, context, tokenManager, depth)
    }
}

private fun NavHostController.navigateFallback(
    action: SemanticAction,
    context: Context,
    tokenManager: TokenManager,
    depth: Int,
): Boolean {
    // With no fallback the result is false, telling the caller that nothing handled the action.
    val fallback = action.fallback ?: return false
    return navigateSemanticAction(fallback, context, tokenManager, depth + 1)
}

private fun isAllowedWebUrl(value: String): Boolean {
    // A parse failure gives null and rejects the URL; a URL with no host gives a host that matches
    // no entry.
    val uri = runCatching { Uri.parse(value) }.getOrNull() ?: return false
    val host = uri.host.orEmpty().lowercase()
    // The leading dot in the suffix check keeps "xsite-alpha.example" out while letting
    // "a.site-alpha.example" in; the scheme must be https in every case.
    return uri.scheme.equals("https", ignoreCase = true) && ALLOWED_WEB_HOSTS.any { allowed ->
        host == allowed || host.endsWith(".$allowed")
    }
}
