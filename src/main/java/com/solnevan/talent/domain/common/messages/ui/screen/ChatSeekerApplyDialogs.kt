/*
 * Shows up to three seeker apply dialogs driven by ChatUiState, each only while its state field is
 * set, and sends button presses to ChatViewModel or to navigation event emitters. The three checks
 * are independent, so more than one dialog can be composed in the same pass.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

@Composable
fun ChatSeekerApplyDialogs(
    state: ChatUiState,
    viewModel: ChatViewModel
) {
    // A null blocked action means no dialog; a missing prompt or prompt field becomes an empty
    // string.
    val blocked = state.applyBlockedAction
    if (blocked != null) {
        val prompt = blocked.prompt
        // Confirm dispatches on the action type string, and any unknown type only dismisses.
        ChatApplyBlockedDialog(
            title = prompt?.title.orEmpty(),
            message = prompt?.message.orEmpty(),
            confirmText = prompt?.confirmTitle.orEmpty(),
            cancelText = prompt?.cancelTitle.orEmpty(),
            onConfirm = {
                when (blocked.type) {
                    "publish_resume" -> {
                        viewModel.confirmApplyBlockedPublishResume()
                    }
                    "open_blocked_company_list" -> {
                        // Both navigation branches dismiss first, then emit; missing params or
                        // companyId are sent as 0.
                        viewModel.dismissApplyBlockedAction()
                        ChatBlockedCompaniesNavigationEvents.emit(
                            companyId = blocked.params?.companyId ?: 0
                        )
                    }
                    "open_resume_home" -> {
                        viewModel.dismissApplyBlockedAction()
                        ChatResumeRegisterNavigationEvents.emit()
                    }
                    else -> viewModel.dismissApplyBlockedAction()
                }
            },
            onDismiss = viewModel::dismissApplyBlockedAction
        )
    }

    // Confirm clears the guide flag, then requests navigation to the attachment template.
    if (state.showApplyAttachmentGuide) {
        ChatApplyBlockedDialog(
            title = "确定发送附件简历吗?",
            message = "附件简历将直接发送至招聘者，若存在多份附件简历可“确定”后进行选择",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                viewModel.dismissApplyAttachmentGuide()
                ChatResumeAttachmentTemplateNavigationEvents.emit()
            },
            onDismiss = viewModel::dismissApplyAttachmentGuide
        )
    }

    // Choosing an attachment passes it to applyCurrentJob; this composable does not dismiss the
    // picker on selection.
    if (state.showApplyResumePicker) {
        ChatApplyResumePickerDialog(
            attachments = state.applyResumeAttachments,
            onAttachmentClick = viewModel::applyCurrentJob,
            onDismiss = viewModel::dismissApplyResumePicker
        )
    }
}
