/*
 * Six composable entry points for the resume attachment flow, each passing its navigation
 * callbacks unchanged to a matching content composable along with a ResumeAttachmentViewModel. The
 * model defaults to hiltViewModel(), which resolves it from the nearest ViewModelStoreOwner. In
 * navigation this is usually the back-stack entry, so separate destinations get separate instances
 * unless the caller passes one in to share state between steps.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentViewModel

/**
 * The only entry point that exposes all five outward actions, plus back, so the caller decides
 * where each one navigates.
 */
@Composable
fun ResumeAttachmentScreen(
    onBack: () -> Unit,
    onUploadClick: () -> Unit,
    onTemplateClick: () -> Unit,
    onCreateResumeClick: () -> Unit,
    onPreviewClick: () -> Unit,
    onParseReady: () -> Unit,
    model: ResumeAttachmentViewModel = hiltViewModel()
) {
    ResumeAttachmentContent(
        onBack = onBack,
        onUploadClick = onUploadClick,
        onTemplateClick = onTemplateClick,
        onCreateResumeClick = onCreateResumeClick,
        onPreviewClick = onPreviewClick,
        onParseReady = onParseReady,
        viewModel = model
    )
}

@Composable
fun ResumeAttachmentUploadScreen(
    onBack: () -> Unit,
    onUploadPrepared: () -> Unit,
    model: ResumeAttachmentViewModel = hiltViewModel()
) {
    ResumeAttachmentUploadContent(onBack = onBack, onUploadPrepared = onUploadPrepared, viewModel = model)
}

@Composable
fun ResumeAttachmentUploadPreviewScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    model: ResumeAttachmentViewModel = hiltViewModel()
) {
    ResumeAttachmentUploadPreviewContent(onBack = onBack, onSaved = onSaved, viewModel = model)
}

/**
 * Shares onParseReady and onTemplateClick with the main screen, so both can lead to the same next
 * destinations.
 */
@Composable
fun ResumeAttachmentDetailScreen(
    onBack: () -> Unit,
    onParseReady: () -> Unit,
    onTemplateClick: () -> Unit,
    model: ResumeAttachmentViewModel = hiltViewModel()
) {
    ResumeAttachmentDetailContent(onBack = onBack, onParseReady = onParseReady, onTemplateClick = onTemplateClick, viewModel = model)
}

/**
 * Reaches the caller only through onBack and onDone.
 */
@Composable
fun ResumeAttachmentParseSyncScreen(
    onBack: () -> Unit,
    onDone: () -> Unit,
    model: ResumeAttachmentViewModel = hiltViewModel()
) {
    ResumeAttachmentParseSyncContent(onBack = onBack, onDone = onDone, viewModel = model)
}

@Composable
fun ResumeAttachmentTemplateScreen(
    onBack: () -> Unit,
    onCreated: () -> Unit,
    model: ResumeAttachmentViewModel = hiltViewModel()
) {
    ResumeAttachmentTemplateContent(onBack = onBack, onCreated = onCreated, viewModel = model)
}
