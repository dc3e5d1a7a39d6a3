/*
 * Declares the resume attachment section of the navigation graph as a nested graph whose first
 * page is the attachment list. Every page is registered through one helper that fetches a
 * ResumeAttachmentViewModel scoped to the nested graph's back stack entry, so the list, upload,
 * preview, detail, parse sync and template pages all share one model. Each page gets its
 * navigation callbacks as lambdas, and the final steps of the upload and parse flows pop straight
 * back to the list.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

import com.solnevan.talent.domain.seeker.resume.ui.screen.attachment.ResumeAttachmentDetailScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.attachment.ResumeAttachmentParseSyncScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.attachment.ResumeAttachmentScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.attachment.ResumeAttachmentTemplateScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.attachment.ResumeAttachmentUploadPreviewScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.attachment.ResumeAttachmentUploadScreen
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentViewModel

/**
 * Called from a NavHost builder; navController is captured by every callback, so it must be the
 * controller that hosts this graph.
 */
internal fun NavGraphBuilder.resumeAttachmentGraph(
    navController: NavHostController,
) {
    navigation(
        route = Screen.ResumeAttachment.route,
        startDestination = Screen.ResumeAttachmentList.route,
    ) {
        // Each callback is wrapped in remember keyed on navController so the lambda instance stays
        // the same across recompositions while the controller is unchanged.
        resumeAttachmentPage(navController, Screen.ResumeAttachmentList.route) { vm ->
            ResumeAttachmentScreen(
                onBack = remember(navController) { { navController.popBackStack() } },
                onUploadClick = remember(navController) { { navController.navigateOnce(Screen.ResumeAttachmentUpload.route) } },
                onTemplateClick = remember(navController) { { navController.navigateOnce(Screen.ResumeAttachmentTemplate.route) } },
                onCreateResumeClick = remember(navController) { { navController.navigateOnce(Screen.ResumeHome.route) } },
                onPreviewClick = remember(navController) { { navController.navigateOnce(Screen.ResumeAttachmentDetail.route) } },
                onParseReady = remember(navController) { { navController.navigateOnce(Screen.ResumeAttachmentParseSync.route) } },
                model = vm,
            )
        }
        resumeAttachmentPage(navController, Screen.ResumeAttachmentUpload.route) { vm ->
            ResumeAttachmentUploadScreen(
                onBack = remember(navController) { { navController.popBackStack() } },
                onUploadPrepared = remember(navController) { { navController.navigateOnce(Screen.ResumeAttachmentUploadPreview.route) } },
                model = vm,
            )
        }
        // With the stack List, Upload, UploadPreview, popping to the list route with inclusive
        // false removes Upload and UploadPreview and leaves List on top, so a saved upload returns
        // past both upload pages in one step.
        resumeAttachmentPage(navController, Screen.ResumeAttachmentUploadPreview.route) { vm ->
            ResumeAttachmentUploadPreviewScreen(
                onBack = remember(navController) { { navController.popBackStack() } },
                onSaved = remember(navController) {
                    { navController.popBackStack(Screen.ResumeAttachmentList.route, inclusive = false) }
                },
                model = vm,
            )
        }
        resumeAttachmentPage(navController, Screen.ResumeAttachmentDetail.route) { vm ->
            ResumeAttachmentDetailScreen(
                onBack = remember(navController) { { navController.popBackStack() } },
                onParseReady = remember(navController) { { navController.navigateOnce(Screen.ResumeAttachmentParseSync.route) } },
                onTemplateClick = remember(navController) { { navController.navigateOnce(Screen.ResumeAttachmentTemplate.route) } },
                model = vm,
            )
        }
        // Parse sync can be reached from the list or from the detail page; popping to the list
        // with inclusive false clears whichever of those pages sit above it.
        resumeAttachmentPage(navController, Screen.ResumeAttachmentParseSync.route) { vm ->
            ResumeAttachmentParseSyncScreen(
                onBack = remember(navController) { { navController.popBackStack() } },
                onDone = remember(navController) {
                    { navController.popBackStack(Screen.ResumeAttachmentList.route, inclusive = false) }
                },
                model = vm,
            )
        }
        // Creating from a template pops only one entry, returning to whichever page opened the
        // template screen.
        resumeAttachmentPage(navController, Screen.ResumeAttachmentTemplate.route) { vm ->
            ResumeAttachmentTemplateScreen(
                onBack = remember(navController) { { navController.popBackStack() } },
                onCreated = remember(navController) { { navController.popBackStack() } },
                model = vm,
            )
        }
    }
}

/**
 * Shared registration for every page in this graph; content receives the graph-scoped model rather
 * than one tied to its own entry.
 */
private fun NavGraphBuilder.resumeAttachmentPage(
    navController: NavHostController,
    route: String,
    content: @Composable (ResumeAttachmentViewModel) -> Unit,
) {
    composable(route) { entry ->
        // Scope the view model to the parent graph so all attachment pages share one instance.
        val parent = remember(entry) { navController.getBackStackEntry(Screen.ResumeAttachment.route) }
        // Because the owner is the parent entry, the model keeps its state while moving between
        // pages and is cleared only when the whole graph leaves the back stack.
        val vm: ResumeAttachmentViewModel = hiltViewModel(parent)
        content(vm)
    }
}
