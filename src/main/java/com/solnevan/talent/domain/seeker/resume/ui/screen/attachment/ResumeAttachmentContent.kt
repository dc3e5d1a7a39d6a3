/*
 * Composable screens for an attachment résumé flow: the list, upload, upload preview, detail,
 * parse sync and template pages. Each one collects the ResumeAttachmentViewModel state, draws a
 * section from it and sends user actions back to the ViewModel. Navigation comes from
 * LaunchedEffects keyed on version counters in that state. A callback fires when a counter is
 * above zero, or above the value captured when the screen entered composition. Messages and errors
 * are toasted and then cleared through clearTransient.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentViewModel

/**
 * 附件简历列表页。
 */
@Composable
fun ResumeAttachmentContent(
    onBack: () -> Unit,
    onUploadClick: () -> Unit,
    onTemplateClick: () -> Unit,
    onCreateResumeClick: () -> Unit,
    onPreviewClick: () -> Unit,
    onParseReady: () -> Unit,
    viewModel: ResumeAttachmentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    // The item waiting for delete confirmation is kept in local state, not in the ViewModel. It is
    // set from the action sheet and reset to null before delete runs on confirm.
    var deleteTarget by remember { mutableStateOf<ResumeAttachmentItem?>(null) }

    // The key includes attachments.isNotEmpty(), so the effect runs again when the list turns
    // non-empty. A message takes priority over an error. Example: with an empty list, a blank
    // message and the error "timeout", nothing is toasted and nothing is cleared. Once items
    // arrive, "timeout" is toasted.
    LaunchedEffect(uiState.error, uiState.message, uiState.attachments.isNotEmpty()) {
        // Errors are only toasted while the list has content.
        val message = uiState.message.ifBlank { if (uiState.attachments.isEmpty()) "" else uiState.error }
        if (message.isNotBlank()) {
            AppToast.show(message)
            viewModel.clearTransient()
        }
    }
    // Zero means no parse session yet. Only a session started after this screen entered
    // composition calls onParseReady.
    val parseVersionOnEntry = remember { uiState.parseSessionVersion }
    LaunchedEffect(uiState.parseSessionVersion) {
        if (uiState.parseSessionVersion > parseVersionOnEntry) {
            onParseReady()
        }
    }
    // Upload is ignored unless canAdd is true. openPreview runs before onPreviewClick, so the
    // selection is recorded before navigation.
    AttachmentListSection(
        state = uiState,
        onBack = onBack,
        onRefresh = viewModel::load,
        onUploadClick = { if (uiState.canAdd) onUploadClick() },
        onCreateResumeClick = {
            if (uiState.canAdd) {
                // canAdd chooses the route: true opens the template page, false falls back to
                // onCreateResumeClick.
                onTemplateClick()
            } else {
                onCreateResumeClick()
            }
        },
        onItemClick = {
            viewModel.openPreview(it)
            onPreviewClick()
        },
        onMoreClick = viewModel::showActions,
        onParseClick = { viewModel.showParseSelector() },
        onDismissSyncTip = viewModel::dismissSyncTip,
    )

    val actionItem = uiState.selectedActionItem
    // Delete first dismisses the sheet through the ViewModel, then stores the item for the local
    // confirm dialog. Share hands a prepared attachment to shareAttachment with this screen's
    // context.
    AttachmentActionSheet(
        item = actionItem,
        onDismiss = viewModel::dismissActions,
        onShare = { viewModel.prepareShare(it) { attachment -> shareAttachment(context, attachment) } },
        onRename = viewModel::showRename,
        onDelete = {
            viewModel.dismissActions()
            deleteTarget = it
        },
    )
    // A blocking overlay is shown for as long as isSharing stays true.
    if (uiState.isSharing) {
        AttachmentBlockingLoading(text = "正在准备分享文件")
    }

    DeleteConfirmDialog(
        item = deleteTarget,
        onDismiss = { deleteTarget = null },
        onConfirm = {
            deleteTarget = null
            viewModel.delete(it)
        },
    )
    // Only the item id and the entered title are sent to rename.
    RenameDialog(
        item = uiState.renameItem,
        onDismiss = viewModel::dismissRename,
        onConfirm = { item, title -> viewModel.rename(item.id, title) },
    )
    // Only parseableAttachments are offered, and the chosen item goes straight to parse.
    AttachmentParseSelectorSheet(
        visible = uiState.parseSelectorVisible,
        items = uiState.parseableAttachments,
        onDismiss = viewModel::dismissParseSelector,
        onSelect = viewModel::parse,
    )
}

/**
 * 上传页内容。
 */
@Composable
fun ResumeAttachmentUploadContent(
    onBack: () -> Unit,
    onUploadPrepared: () -> Unit,
    viewModel: ResumeAttachmentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    // OpenDocument delivers null when the picker is cancelled, so prepareUpload is only called
    // with a chosen document.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            viewModel.prepareUpload(uri)
        }
    }
    // This counter is compared with zero, not with an entry snapshot. The signal is cleared before
    // onUploadPrepared is called.
    LaunchedEffect(uiState.uploadPreparedVersion) {
        if (uiState.uploadPreparedVersion > 0) {
            viewModel.clearUploadPreparedSignal()
            onUploadPrepared()
        }
    }
    AttachmentUploadSection(
        onBack = onBack,
        onWeChatUpload = { viewModel.loadWechatMiniPath { path -> openAttachmentMiniProgram(context, path) } },
        onLocalUpload = { launcher.launch(arrayOf("application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "image/jpeg", "image/png")) },
    )
    if (uiState.isUploading) {
        AttachmentBlockingLoading(text = "上传中")
    }
}

/**
 * 上传页第二步：展示上传成功后的附件信息。
 */
@Composable
fun ResumeAttachmentUploadPreviewContent(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: ResumeAttachmentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Saving already finished before entry does not navigate; only a count above this snapshot
    // calls onSaved.
    val savedVersionOnEntry = remember { uiState.uploadSavedVersion }
    LaunchedEffect(uiState.uploadSavedVersion) {
        if (uiState.uploadSavedVersion > savedVersionOnEntry) {
            onSaved()
        }
    }
    // The message wins over the error, and clearTransient runs only when something was toasted.
    LaunchedEffect(uiState.error, uiState.message) {
        val message = uiState.message.ifBlank { uiState.error }
        if (message.isNotBlank()) {
            AppToast.show(message)
            viewModel.clearTransient()
        }
    }

    // Preview opens the pending upload's fileUrl and does nothing while pendingUpload is null.
    AttachmentUploadPreviewSection(
        upload = uiState.pendingUpload,
        isSaving = uiState.isSavingUpload,
        onBack = onBack,
        onPreview = { uiState.pendingUpload?.let { openAttachment(context, it.fileUrl) } },
        onSave = viewModel::savePendingUpload,
    )
}

/**
 * 附件详情页内容。
 */
@Composable
fun ResumeAttachmentDetailContent(
    onBack: () -> Unit,
    onParseReady: () -> Unit,
    onTemplateClick: () -> Unit,
    viewModel: ResumeAttachmentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Entry snapshot as on the list screen: only a parse session started after this screen
    // appeared calls onParseReady.
    val parseVersionOnEntry = remember { uiState.parseSessionVersion }
    LaunchedEffect(uiState.parseSessionVersion) {
        if (uiState.parseSessionVersion > parseVersionOnEntry) {
            onParseReady()
        }
    }
    LaunchedEffect(uiState.error, uiState.message) {
        val message = uiState.message.ifBlank { uiState.error }
        if (message.isNotBlank()) {
            AppToast.show(message)
            viewModel.clearTransient()
        }
    }

    // The parsing indicator follows isLoading. Preview, share and parse do nothing when no preview
    // item is selected.
    AttachmentDetailSection(
        item = uiState.selectedPreviewItem,
        isParsing = uiState.isLoading,
        onBack = onBack,
        onPreview = { uiState.selectedPreviewItem?.let { item -> openAttachment(context, item.fileUrl) } },
        onShare = {
            uiState.selectedPreviewItem?.let { item ->
                viewModel.prepareShare(item) { attachment -> shareAttachment(context, attachment) }
            }
        },
        onParse = { uiState.selectedPreviewItem?.let { viewModel.parse(it) } },
        onChangeTemplate = onTemplateClick,
    )
    if (uiState.isSharing) {
        AttachmentBlockingLoading(text = "正在准备分享文件")
    }
}

/**
 * 解析同步页内容。
 */
@Composable
fun ResumeAttachmentParseSyncContent(
    onBack: () -> Unit,
    onDone: () -> Unit,
    viewModel: ResumeAttachmentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state.collectAsState()

    // Compared with zero, so a positive count already present when this screen is composed calls
    // onDone immediately.
    LaunchedEffect(uiState.parseCompletedVersion) {
        if (uiState.parseCompletedVersion > 0) {
            onDone()
        }
    }
    LaunchedEffect(uiState.error, uiState.message) {
        val message = uiState.message.ifBlank { uiState.error }
        if (message.isNotBlank()) {
            AppToast.show(message)
            viewModel.clearTransient()
        }
    }

    // Skip and save both forward to the ViewModel; leaving this screen waits on
    // parseCompletedVersion.
    AttachmentParseSyncSection(
        state = uiState,
        onBack = onBack,
        onSkip = viewModel::skipParsedWork,
        onSave = viewModel::saveParsedWork,
    )
}

/**
 * 模板选择页。
 */
@Composable
fun ResumeAttachmentTemplateContent(
    onBack: () -> Unit,
    onCreated: () -> Unit,
    viewModel: ResumeAttachmentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state.collectAsState()

    // Only the error is toasted on this screen; message is not read.
    LaunchedEffect(uiState.error) {
        if (uiState.error.isNotBlank()) {
            AppToast.show(uiState.error)
            viewModel.clearTransient()
        }
    }
    // The Unit key loads templates once each time this screen enters composition.
    LaunchedEffect(Unit) {
        viewModel.loadTemplates()
    }
    // A positive templateCreatedVersion calls onCreated. No entry snapshot is taken here.
    LaunchedEffect(uiState.templateCreatedVersion) {
        if (uiState.templateCreatedVersion > 0) {
            onCreated()
        }
    }

    // This calls the overload that takes state and onSaveTemplate, not this function itself.
    // Saving forwards to createFromTemplate.
    ResumeAttachmentTemplateContent(
        state = uiState,
        onBack = onBack,
        onSaveTemplate = viewModel::createFromTemplate,
    )
}
