/*
 * Registers the shared content destinations (job detail, company page, post, transfer, web page,
 * media previews, post creation and reporting) on a NavGraphBuilder and turns each screen's
 * callbacks into NavHostController calls. Most destinations read one string argument named "args",
 * which decodeRouteArgs turns into a typed args object, falling back to that type's defaults.
 * Forward moves go through navigateOnce with a route built by a Screen's createRoute, and back
 * moves use popBackStack. The report destination also ties a Hilt view model's state to one-shot
 * effects that show toasts, clear the shown message and leave the screen once a report is
 * submitted.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.ImagePreviewRouteArgs
import com.solnevan.talent.core.navigation.JobDetailRouteArgs
import com.solnevan.talent.core.navigation.MediaGalleryRouteArgs
import com.solnevan.talent.core.navigation.ReportRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.VideoPreviewRouteArgs
import com.solnevan.talent.core.navigation.WebRouteArgs
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.media.ui.screen.ImagePreviewScreen
import com.solnevan.talent.domain.common.media.ui.screen.MediaGalleryScreen
import com.solnevan.talent.domain.common.media.ui.screen.VideoPreviewScreen
import com.solnevan.talent.domain.common.ui.screen.WebViewScreen
import com.solnevan.talent.domain.seeker.job.ui.screen.JobDetailScreen
import com.solnevan.talent.ui.components.AppMotion
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializer

// Route args arrive as JSON, possibly URL-encoded; the default is used when they are missing or undecodable.
private inline fun <reified T : Any> decodeRouteArgs(backStackEntry: NavBackStackEntry, default: T): T {
    // A missing bundle and a missing key both collapse to an empty string here, so neither needs
    // its own branch.
    val raw = backStackEntry.arguments?.getString("args").orEmpty()
    // Blank input, including whitespace only, skips decoding entirely and yields the default.
    if (raw.isBlank()) return default
    val json = RouteArgCodec.json
    // The first attempt parses the text as stored and the second parses it after percent-decoding,
    // so both plain and URL-encoded JSON are accepted; the nullable serializer lets a literal JSON
    // null fall through to the default instead of throwing.
    return runCatching { json.decodeFromString(serializer<T>().nullable, raw) }.getOrNull()
        ?: runCatching { json.decodeFromString(serializer<T>().nullable, Uri.decode(raw)) }.getOrNull()
        ?: default
}

/**
 * Must be called from inside a NavHost builder; every lambda here captures the same navController,
 * so all destinations navigate within that one host.
 */
fun NavGraphBuilder.commonContentGraph(navController: NavHostController) {
    composable(
        route = Screen.JobDetail.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val args = decodeRouteArgs<JobDetailRouteArgs>(backStackEntry, JobDetailRouteArgs())
        // Context is needed both to build TokenManager and to pass to navigateSemanticAction
        // below.
        val context = LocalContext.current
        // Keyed on context, so one TokenManager is kept across recompositions and rebuilt only if
        // the context changes.
        val tokenManager = remember(context) { TokenManager(context) }
        JobDetailScreen(
            onBack = { navController.popBackStack() },
            onOpenChat = { chatArgs ->
                if (args.sourceConversationId > 0 && args.sourceConversationId == chatArgs.convId) {
                    // When the job was opened from the very conversation being requested, going
                    // back returns to that chat rather than stacking a second copy; for example,
                    // sourceConversationId 12 with convId 12 pops, while convId 13 navigates
                    // forward. A sourceConversationId of 0 or less never matches, so it always
                    // navigates.
                    navController.popBackStack()
                } else {
                    // Any other conversation, or a job opened from outside a chat, gets a new chat
                    // destination.
                    navController.navigateOnce(Screen.Chat.createRoute(chatArgs))
                }
            },
            onOpenResumeRegister = { navController.navigateOnce(Screen.ResumeRegister.route) },
            onOpenBlockedCompanies = { candidateId ->
                navController.navigateOnce(Screen.BlockedCompanies.createRoute(candidateId))
            },
            onRequireLogin = { navController.navigateOnce(Screen.Login.route) },
            onReport = { jobId -> navController.navigateOnce(Screen.Report.createRoute("job", jobId)) },
            onCompanyClick = { memberId, companyName, companyLogo ->
                navController.navigateOnce(Screen.CompanyPublicDetail.createRoute(memberId, companyName, companyLogo))
            },
            onShare = { memberId, jobId ->
                navController.navigateOnce(Screen.JobPoster.createRoute(memberId, jobId))
            },
            onResumeTopClick = { nextAction ->
                if (nextAction != null) {
                    // A non-null action is handed to navigateSemanticAction together with the
                    // context and token manager captured above.
                    navController.navigateSemanticAction(nextAction, context, tokenManager)
                } else {
                    // Without an action, the user only sees a toast and no navigation happens.
                    AppToast.show("功能暂未开放")
                }
            },
        )
    }
    // No route args are decoded in this block; a job tapped here opens JobDetail with its resolved
    // id plus a snapshot produced by toRouteSnapshot.
    composable(
        route = Screen.CompanyPublicDetail.route,
        arguments = listOf(routeArgsArgument),
    ) { _ ->
        com.solnevan.talent.domain.seeker.company.ui.screen.CompanyPublicDetailScreen(
            onBack = { navController.popBackStack() },
            onJobClick = { job ->
                navController.navigateOnce(
                    Screen.JobDetail.createRoute(
                        jobId = job.jobIdResolved,
                        snapshot = job.toRouteSnapshot(),
                    )
                )
            },
        )
    }
    // The back stack entry is received but not read; the screen only gets a back callback.
    composable(
        route = Screen.PostDetail.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        com.solnevan.talent.domain.common.community.ui.screen.PostDetailScreen(
            onNavigateBack = { navController.popBackStack() },
        )
    }
    // ── 转让详情页 ────────────────────────────────────────────
    composable(
        route = Screen.TransferDetail.route,
        arguments = listOf(routeArgsArgument),
    ) { _ ->
        com.solnevan.talent.domain.common.discover.ui.screen.TransferDetailScreen(
            onNavigateBack = { navController.popBackStack() },
            onImagePreview = { urls, index ->
                navController.navigateOnce(
                    Screen.MediaGallery.createRoute(urls.map { com.solnevan.talent.domain.common.media.model.MediaGalleryItem(com.solnevan.talent.domain.common.media.model.MediaType.IMAGE, it) }, index),
                )
            },
            onNavigateToLogin = { navController.navigateOnce(Screen.Login.route) },
        )
    }
    // Undecodable or missing args give a WebViewScreen built from WebRouteArgs defaults rather
    // than a crash.
    composable(
        route = Screen.Web.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val args = decodeRouteArgs<WebRouteArgs>(backStackEntry, WebRouteArgs())
        // The two navigation colour fields are passed through unchanged as styleJson and
        // styleExtra.
        WebViewScreen(
            url = args.url,
            title = args.title,
            styleJson = args.navigationBackgroundColor,
            styleExtra = args.navigationContentColor,
            onBack = { navController.popBackStack() },
        )
    }
    // Push and pop use the same enter and exit animations, so opening and closing a preview look
    // symmetric.
    composable(
        route = Screen.VideoPreview.route,
        arguments = listOf(routeArgsArgument),
        enterTransition = { AppMotion.mediaPreviewEnter() },
        exitTransition = { AppMotion.mediaPreviewExit() },
        popEnterTransition = { AppMotion.mediaPreviewEnter() },
        popExitTransition = { AppMotion.mediaPreviewExit() },
    ) { backStackEntry ->
        val args = decodeRouteArgs<VideoPreviewRouteArgs>(backStackEntry, VideoPreviewRouteArgs())
        VideoPreviewScreen(
            url = args.url,
            onBack = { navController.popBackStack() },
        )
    }
    // Same decode-and-default pattern and media transitions as the video preview, with the URL
    // coming from ImagePreviewRouteArgs.
    composable(
        route = Screen.ImagePreview.route,
        arguments = listOf(routeArgsArgument),
        enterTransition = { AppMotion.mediaPreviewEnter() },
        exitTransition = { AppMotion.mediaPreviewExit() },
        popEnterTransition = { AppMotion.mediaPreviewEnter() },
        popExitTransition = { AppMotion.mediaPreviewExit() },
    ) { backStackEntry ->
        val args = decodeRouteArgs<ImagePreviewRouteArgs>(backStackEntry, ImagePreviewRouteArgs())
        ImagePreviewScreen(
            url = args.url,
            onBack = { navController.popBackStack() },
        )
    }
    // A gallery opened from a transfer detail receives image items and the tapped index, which
    // becomes the starting page.
    composable(
        route = Screen.MediaGallery.route,
        arguments = listOf(routeArgsArgument),
        enterTransition = { AppMotion.mediaPreviewEnter() },
        exitTransition = { AppMotion.mediaPreviewExit() },
        popEnterTransition = { AppMotion.mediaPreviewEnter() },
        popExitTransition = { AppMotion.mediaPreviewExit() },
    ) { backStackEntry ->
        val args = decodeRouteArgs<MediaGalleryRouteArgs>(backStackEntry, MediaGalleryRouteArgs())
        MediaGalleryScreen(
            items = args.items,
            initialPage = args.initialIndex,
            onBack = { navController.popBackStack() },
        )
    }

    // 发布帖子页
    composable(route = Screen.CreatePost.route) { _ ->
        com.solnevan.talent.domain.common.community.ui.screen.CreatePostScreen(
            onNavigateBack = { navController.popBackStack() },
            onSuccess = { navController.popBackStack() },
        )
    }

    // 举报中心
    composable(
        route = Screen.Report.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val args = decodeRouteArgs<ReportRouteArgs>(backStackEntry, ReportRouteArgs())
        // hiltViewModel here is scoped to this destination's back stack entry, so the view model
        // lives only as long as the report screen stays on the stack.
        val viewModel: com.solnevan.talent.domain.common.report.ui.viewmodel.ReportViewModel = hiltViewModel()
        // Collection follows the lifecycle, so state updates are not collected while the screen is
        // below the started state.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Clearing the message after showing it means a recomposition does not show it again, and
        // a later identical message still changes the key and fires.
        LaunchedEffect(state.toastMessage) {
            state.toastMessage?.let {
                AppToast.show(it)
                viewModel.clearToastMessage()
            }
        }
        // Errors follow the same show-then-clear rule as toast messages, through their own field
        // and clear method.
        LaunchedEffect(state.errorMessage) {
            state.errorMessage?.let {
                AppToast.show(it)
                viewModel.clearErrorMessage()
            }
        }
        // Re-runs when submitted changes and pops only on true, so the screen closes once per
        // successful submission.
        LaunchedEffect(state.submitted) {
            if (state.submitted) {
                navController.popBackStack()
            }
        }
        // targetType and targetId come from the decoded args and are sent back unchanged with the
        // chosen reason code and description.
        com.solnevan.talent.domain.common.report.ui.screen.ReportScreen(
            targetType = args.targetType,
            targetId = args.targetId,
            isSubmitting = state.isSubmitting,
            onNavigateBack = { navController.popBackStack() },
            onSubmit = { reasonCode, description ->
                viewModel.submit(
                    targetType = args.targetType,
                    targetId = args.targetId,
                    reasonCode = reasonCode,
                    description = description,
                )
            },
        )
    }
}
