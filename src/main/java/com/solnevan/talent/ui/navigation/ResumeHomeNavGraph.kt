/*
 * Wires the resume home and resume preview screens into the navigation graph by turning their UI
 * callbacks into route navigations. Most callbacks go through navigateOnce with a fixed route or a
 * route built by a Screen helper. Edit callbacks for work, education and training pass the item's
 * id and a snapshot, or nulls when no item is being edited. Media previews and external links are
 * first checked and then sent to an in-app preview or browser route, or handed to the system.
 */
package com.solnevan.talent.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.seeker.resume.ui.screen.ResumePreviewContent
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeHomeScreen

fun NavGraphBuilder.resumeHomeGraph(navController: NavHostController) {
    composable(Screen.ResumeHome.route) {
        val context = LocalContext.current
        // Keyed on the context so one TokenManager is reused across recompositions instead of
        // being rebuilt on each one.
        val tokenManager = remember(context) { TokenManager(context) }
        // Top and refresh actions that are non-null go to navigateSemanticAction, which gets the
        // context and token manager; a null action only shows a toast.
        ResumeHomeScreen(
            onBack = { navController.popBackStack() },
            onEditBasic = {
                navigateOnce(navController, Screen.ResumeProfileEdit.route)
            },
            onIntentionEdit = { tabKey ->
                navigateOnce(
                    navController,
                    Screen.ResumeIntentionList.route
                )
            },
            onWorkEdit = { editing ->
                navigateOnce(
                    navController,
                    Screen.ResumeWorkEdit.createRoute(
                        workId = editing?.id,
                        snapshot = editing?.toRouteSnapshot()
                    )
                )
            },
            onEducationEdit = { editing ->
                navigateOnce(
                    navController,
                    Screen.ResumeEducationEdit.createRoute(
                        eduId = editing?.id,
                        snapshot = editing?.toRouteSnapshot()
                    )
                )
            },
            onTrainingEdit = { editing ->
                navigateOnce(
                    navController,
                    Screen.ResumeTrainingEdit.createRoute(
                        trainingId = editing?.id,
                        snapshot = editing?.toRouteSnapshot()
                    )
                )
            },
            onEditResume = { navigateOnce(navController, Screen.ResumeSpecialty.route) },
            onEditProfile = { navigateOnce(navController, Screen.ResumeCertificateSelect.route) },
            onSettings = { navigateOnce(navController, Screen.ResumeRegister.route) },
            onTopAction = { action ->
                if (action != null) navController.navigateSemanticAction(action, context, tokenManager)
                else AppToast.show("功能暂未开放")
            },
            onRefreshAction = { action ->
                if (action != null) navController.navigateSemanticAction(action, context, tokenManager)
                else AppToast.show("功能暂未开放")
            },
            onCopyText = { url ->
                openResumeUrl(navController, context, url)
            },
            onAddClick = { navigateOnce(navController, Screen.ResumeAttachment.route) },
            onResumeId = { sourceTabIndex ->
                navigateOnce(navController, Screen.ResumePreview.createRoute(sourceTabIndex))
            },
            onPrivacy = { navigateOnce(navController, Screen.PrivacySettings.route) }
        )
    }

    // Declaring routeArgsArgument lets a preview route built by ResumePreview.createRoute with a
    // tab index match this destination.
    composable(
        route = Screen.ResumePreview.route,
        arguments = listOf(routeArgsArgument)
    ) {
        ResumePreviewContent(
            onBack = { navController.popBackStack() },
            onPreviewMedia = { item ->
                val targetUrl = item.url.orEmpty()
                if (targetUrl.isBlank()) {
                    AppToast.show("媒体地址为空")
                } else {
                    // A blank preview URL counts as absent, so the fallbacks below still apply.
                    val previewUrl = item.previewUrl?.takeIf { it.isNotBlank() }
                    val coverUrl = item.coverUrl
                    // The type check ignores case, so "VIDEO" also opens the video route; every
                    // other type opens the image route.
                    if (item.type.equals("video", ignoreCase = true)) {
                        // The cover is the preview URL if set, else the cover URL, else empty:
                        // previewUrl "" with coverUrl "c.jpg" gives "c.jpg".
                        val videoCover = previewUrl ?: coverUrl.orEmpty()
                        navigateOnce(
                            navController,
                            Screen.VideoPreview.createRoute(targetUrl, videoCover)
                        )
                    } else {
                        // Images show the preview URL when present and otherwise the full media
                        // URL.
                        val imageUrl = previewUrl ?: targetUrl
                        navigateOnce(navController, Screen.ImagePreview.createRoute(imageUrl))
                    }
                }
            },
            onEditResume = {
                navigateOnce(navController, Screen.ResumeHome.route)
            }
        )
    }
}

// Web links open in the in-app browser; other schemes are handed to the system.
private fun openResumeUrl(navController: NavHostController, context: Context, url: String) {
    val safeUrl = url.trim()
    if (safeUrl.startsWith("http://", ignoreCase = true) || safeUrl.startsWith("https://", ignoreCase = true)) {
        navigateOnce(navController, Screen.Web.createRoute(safeUrl))
    } else {
        // startActivity throws when no app can handle the URI; catching it here shows a toast
        // instead of crashing.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(safeUrl)))
        }.onFailure {
            AppToast.show("暂时无法打开该链接")
        }
    }
}
