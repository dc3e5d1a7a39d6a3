/*
 * Registers the navigation destinations for recruiter and job-seeker activity-record screens
 * (received resumes, chatted candidates, exposure, favorites, applications, interviews and the
 * seeker resume view) and turns each screen's click callbacks into navigation on the shared
 * navController. Most clicks build a route with a Screen helper and pass it to navigateOnce, and
 * back actions pop the stack. Recruiter resume prerequisite actions go to
 * navigateRecruiterResumePrerequisite. That function either opens a rights-purchase H5 page
 * through the caller's openLink callback or maps the action string to an in-app route with
 * toRecruiterResumePrerequisiteRoute.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.SeekerResumeRouteArgs
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.interview.ui.screen.InterviewScreen
import com.solnevan.talent.domain.recruiter.message.ui.screen.RecruiterChattedScreen
import com.solnevan.talent.domain.recruiter.mine.ui.screen.SeekerFavoritesScreen
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterEntryMode
import com.solnevan.talent.domain.recruiter.resume.ui.screen.ReceivedResumesScreen
import com.solnevan.talent.domain.recruiter.resume.ui.screen.SeekerResumeContent
import com.solnevan.talent.domain.seeker.activity.ui.screen.ApplicationsScreen
import com.solnevan.talent.domain.seeker.activity.ui.screen.FavoritesScreen
import com.solnevan.talent.domain.seeker.activity.ui.screen.SeekerInterviewScreen
import com.solnevan.talent.domain.seeker.activity.ui.screen.SeekerPendingInterviewScreen
import com.solnevan.talent.domain.seeker.mine.ui.screen.SeekerExposedScreen

/**
 * Both callers of the prerequisite helper inside this graph receive the same navController and
 * openLink. openLink gets the URL and a title tag, so how an external or H5 page opens is left to
 * whoever builds the graph.
 */
fun NavGraphBuilder.activityRecordsGraph(
    navController: NavHostController,
    openLink: (url: String, tag: String) -> Unit,
) {
    // Delivery items pass their jobId unchanged, while talent items may carry a null jobId, which
    // becomes 0. Prerequisites from this list get 0 as the fallback company id, so an "open_job"
    // action here builds its route with company id 0.
    composable(route = Screen.ReceivedResumes.route) {
        ReceivedResumesScreen(
            onBack = { navController.popBackStack() },
            onDeliveryClick = { item ->
                navigateOnce(navController, Screen.SeekerResume.createRoute(item.resumeId, item.toRouteSnapshot(), item.jobId))
            },
            onTalentClick = { item ->
                navigateOnce(navController, Screen.SeekerResume.createRoute(item.resumeId, item.toRouteSnapshot(), item.jobId ?: 0))
            },
            onNavigateChat = { args -> navigateOnce(navController, Screen.Chat.createRoute(args)) },
            onNavigatePrerequisite = { action, resolution ->
                navigateRecruiterResumePrerequisite(action, resolution, 0, navController, openLink)
            },
        )
    }
    composable(route = Screen.RecruiterChatted.route) {
        RecruiterChattedScreen(
            onBack = { navController.popBackStack() },
            onOpenChat = { chatArgs ->
                if (chatArgs.peerResumeId > 0) {
                    navigateOnce(
                        navController,
                        Screen.SeekerResume.createRoute(
                            resumeId = chatArgs.peerResumeId,
                            jobId = chatArgs.peerJobId,
                            sourceConversationId = chatArgs.convId ?: 0,
                        ),
                    )
                } else {
                    AppToast.show("该候选人暂无可查看的简历")
                }
            },
        )
    }
    composable(route = Screen.SeekerExposed.route) {
        SeekerExposedScreen(
            onBack = { navController.popBackStack() },
            onCompanyClick = { id, name, logo ->
                if (id > 0) {
                    navigateOnce(navController, Screen.CompanyPublicDetail.createRoute(id, name, logo))
                }
            },
            onJobClick = { item ->
                navigateOnce(navController, Screen.JobDetail.createRoute(jobId = item.jobIdResolved, item.toRouteSnapshot()))
            },
        )
    }
    composable(route = Screen.SeekerFavorites.route) {
        SeekerFavoritesScreen(
            onBack = { navController.popBackStack() },
            onJobClick = { item ->
                navigateOnce(navController, Screen.JobDetail.createRoute(jobId = item.jobId, item.toRouteSnapshot()))
            },
            onFavoriteJobClick = { item ->
                navigateOnce(navController, Screen.JobDetail.createRoute(jobId = item.jobId, item.toRouteSnapshot()))
            },
            onNavigateChat = { args -> navigateOnce(navController, Screen.Chat.createRoute(args)) },
            onOpenResumeRegister = { navigateOnce(navController, Screen.ResumeRegister.route) },
            onOpenBlockedCompanies = { navigateOnce(navController, Screen.BlockedCompanies.createRoute()) },
        )
    }
    // The decode target is nullable, so a literal JSON null yields null and falls through to the
    // Uri.decode attempt and then to the default args, the same as a decoding exception would.
    composable(route = Screen.SeekerResume.route, arguments = listOf(routeArgsArgument)) { backStackEntry ->
        // Route args may arrive either raw or URL-encoded; fall back to defaults if neither decodes.
        val args = backStackEntry.arguments?.getString("args").orEmpty()
            .takeIf { it.isNotBlank() }
            ?.let { encoded ->
                runCatching { RouteArgCodec.json.decodeFromString<SeekerResumeRouteArgs?>(encoded) }.getOrNull()
                    ?: runCatching { RouteArgCodec.json.decodeFromString<SeekerResumeRouteArgs?>(Uri.decode(encoded)) }.getOrNull()
            } ?: SeekerResumeRouteArgs()
        SeekerResumeContent(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToChat = { chatArgs ->
                val sourceConversationId = args.sourceConversationId
                if (sourceConversationId > 0 && sourceConversationId == chatArgs.convId) {
                    val popped = navController.popBackStack(route = Screen.Chat.route, inclusive = false)
                    // popBackStack returns false when no Chat entry is on the back stack, and in
                    // that case a fresh chat is opened.
                    if (!popped) navigateOnce(navController, Screen.Chat.createRoute(chatArgs))
                } else {
                    navigateOnce(navController, Screen.Chat.createRoute(chatArgs))
                }
            },
            onNavigatePrerequisite = { action, companyId, resolution ->
                navigateRecruiterResumePrerequisite(action, resolution, companyId, navController, openLink)
            },
            onOpenMedia = { item ->
                val mediaUrl = item.url.orEmpty()
                if (mediaUrl.isBlank()) {
                    AppToast.show("媒体地址为空")
                } else if (item.type.equals("video", ignoreCase = true)) {
                    // The poster image prefers a non-blank previewUrl, then coverUrl, and becomes
                    // an empty string when both are missing.
                    val previewUrl = item.previewUrl?.takeIf { it.isNotBlank() } ?: item.coverUrl.orEmpty()
                    navigateOnce(navController, Screen.VideoPreview.createRoute(mediaUrl, previewUrl))
                } else {
                    // For images a non-blank previewUrl is shown in place of the full URL.
                    val imageUrl = item.previewUrl?.takeIf { it.isNotBlank() } ?: mediaUrl
                    navigateOnce(navController, Screen.ImagePreview.createRoute(imageUrl))
                }
            },
        )
    }
    // Each interview row opens its detail by interviewId.
    composable(route = Screen.Interview.route) {
        InterviewScreen(
            onBack = { navController.popBackStack() },
            onItemClick = { item ->
                navigateOnce(navController, Screen.InterviewDetail.createRoute(item.interviewId))
            },
        )
    }
    // The job click always navigates. The company click needs a positive companyId, and a null id
    // counts as 0 and is skipped.
    composable(Screen.Applications.route) {
        ApplicationsScreen(
            onBack = { navController.popBackStack() },
            onJobClick = { item ->
                navigateOnce(navController, Screen.JobDetail.createRoute(jobId = item.jobId, item.toRouteSnapshot()))
            },
            onCompanyClick = { item ->
                val companyId = item.companyId ?: 0
                if (companyId > 0) {
                    navigateOnce(
                        navController,
                        Screen.CompanyPublicDetail.createRoute(companyId, item.companyName, item.companyLogo),
                    )
                }
            },
        )
    }
    // The company click follows the same null-to-0 and positive-id rule as the applications list.
    composable(Screen.Favorites.route) {
        FavoritesScreen(
            onBack = { navController.popBackStack() },
            onJobClick = { item ->
                navigateOnce(navController, Screen.JobDetail.createRoute(jobId = item.jobId, item.toRouteSnapshot()))
            },
            onCompanyClick = { item ->
                val companyId = item.companyId ?: 0
                if (companyId > 0) {
                    navigateOnce(
                        navController,
                        Screen.CompanyPublicDetail.createRoute(companyId, item.companyName, item.companyLogo),
                    )
                }
            },
            onNavigateChat = { args -> navigateOnce(navController, Screen.Chat.createRoute(args)) },
            onOpenResumeRegister = { navigateOnce(navController, Screen.ResumeRegister.route) },
            onOpenBlockedCompanies = { navigateOnce(navController, Screen.BlockedCompanies.createRoute()) },
        )
    }
    // initialTab is read as a string and parsed; a missing or non-numeric value selects page 0.
    composable(route = Screen.SeekerInterview.route) { backStackEntry ->
        val initialTab = backStackEntry.arguments?.getString("initialTab")?.toIntOrNull() ?: 0
        SeekerInterviewScreen(
            initialPage = initialTab,
            onBack = { navController.popBackStack() },
            onCompanyClick = { item ->
                val companyId = item.companyId ?: 0
                if (companyId > 0) {
                    navigateOnce(
                        navController,
                        Screen.CompanyPublicDetail.createRoute(companyId, item.companyName, item.companyAvatar),
                    )
                }
            },
            onCommentClick = { item ->
                navigateOnce(navController, Screen.InterviewDetail.createRoute(item.interviewId))
            },
            onItemClick = { item ->
                navigateOnce(navController, Screen.InterviewDetail.createRoute(item.interviewId))
            },
        )
    }
    // Pending interviews open the shared interview detail route.
    composable(route = Screen.SeekerPendingInterview.route) {
        SeekerPendingInterviewScreen(
            onBack = { navController.popBackStack() },
            onItemClick = { item ->
                navigateOnce(navController, Screen.InterviewDetail.createRoute(item.interviewId))
            },
        )
    }
}

/**
 * Handles a prerequisite action string from recruiter resume screens. fallbackCompanyId fills in
 * for a missing company id, both in the purchase link and in the "open_job" route.
 */
fun navigateRecruiterResumePrerequisite(
    action: String,
    resolution: RecruiterRightsResolution?,
    fallbackCompanyId: Int,
    navController: NavHostController,
    openLink: (url: String, tag: String) -> Unit,
) {
    // When resolution is null, a default is built with the "resume_contact" rights code, the
    // "package" target and the fallback company.
    if (action == "upgrade_rights") {
        val value = resolution ?: RecruiterRightsResolution(
            rightsCode = "resume_contact",
            purchaseTarget = "package",
            companyId = fallbackCompanyId,
        )
        // A blank purchaseTarget is replaced with "package", and a null or non-positive companyId
        // uses the fallback. For example, a resolution with companyId 0 and a fallbackCompanyId of
        // 17 sends 17.
        openLink(
            AppConfig.recruiterRightsResolutionH5Url(
                rightsCode = value.rightsCode,
                purchaseTarget = value.purchaseTarget?.takeIf { it.isNotBlank() } ?: "package",
                planMode = value.planMode,
                scene = value.scene,
                companyId = value.companyId?.takeIf { it > 0 } ?: fallbackCompanyId,
                jobId = value.jobId,
                resumeId = value.resumeId,
            ),
            "购买招聘权益",
        )
        // Returning here keeps "upgrade_rights" out of the route mapping, which has no case for it
        // and would otherwise show the unsupported-action toast.
        return
    }
    val route = action.toRecruiterResumePrerequisiteRoute(fallbackCompanyId)
    if (route != null) {
        navigateOnce(navController, route)
    } else {
        // Unknown actions navigate nowhere, and the toast appends the raw action string.
        AppToast.show("暂不支持的前置动作：$action")
    }
}

/**
 * Maps known action strings to routes and returns null for anything else. Only "open_job" uses
 * companyId; the other routes ignore it.
 */
fun String.toRecruiterResumePrerequisiteRoute(companyId: Int = 0): String? = when (this) {
    "complete_company_contact" -> Screen.RecruiterProfileEdit.route
    "complete_company_profile" -> Screen.CompanyInfo.route
    "verify_company" -> Screen.RecruiterRegisterEntry.createRoute(RecruiterRegisterEntryMode.DEFERRED_VERIFICATION)
    "publish_job" -> Screen.CreateJob.createRoute()
    "open_job" -> Screen.JobManagement.createRoute(companyId)
    "restore_membership" -> Screen.MembershipRestore.route
    else -> null
}
