/*
 * Compose dialogs and bottom sheets for the chat screen. They cover confirmations for unlocking a
 * recommended resume, a blocked application and urging the other side, pickers for jobs and resume
 * attachments, and an interview invitation form. Every dialog here draws whenever it is composed,
 * so the caller decides when it shows, and results go back only through callbacks. Only the
 * interview form and the contact editor keep remembered state. The interview form opens its own
 * contact picker, contact editor and time sheet through local flags, sends contact saves upward
 * through onSave, and lists whatever contacts and isLoading the caller passes back in.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormValue
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.components.AppFormRow
import com.solnevan.talent.ui.theme.AppColor

@Composable
internal fun ChatRecommendUnlockDialog(
    action: ImCardAction.GreetRecommendResume?,
    onConfirm: (ImCardAction.GreetRecommendResume) -> Unit,
    onDismiss: () -> Unit
) {
    // A null action draws nothing. A non-null one is captured here, so the confirm button always
    // passes that same card action to onConfirm.
    val unlockAction = action ?: return
    ChatCenterDialog(
        title = "温馨提示",
        onDismiss = onDismiss,
        content = {
            Text(
                text = "解锁后你将查看该求职者的简历，建议你有选择地解锁，是否继续？",
                fontSize = 15.sp,
                color = AppColor.textMain,
                lineHeight = 22.sp
            )
        },
        actions = {
            ChatDialogButton(text = "取消", onClick = onDismiss)
            ChatDialogButton(text = "立即解锁", onClick = { onConfirm(unlockAction) }, primary = true)
        }
    )
}

@Composable
internal fun ChatApplyBlockedDialog(
    title: String,
    message: String,
    confirmText: String,
    cancelText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Each of the four texts falls back to a fixed default when the caller passes a blank string.
    // A caller can therefore pass empty values and still get a complete dialog.
    ChatCenterDialog(
        title = title.ifBlank { "温馨提示" },
        onDismiss = onDismiss,
        content = {
            Text(text = message.ifBlank { "暂时无法投递，请先完善简历" })
        },
        actions = {
            ChatDialogButton(text = cancelText.ifBlank { "取消" }, onClick = onDismiss)
            ChatDialogButton(text = confirmText.ifBlank { "去处理" }, onClick = onConfirm, primary = true)
        }
    )
}

@Composable
internal fun ChatUrgeConfirmDialog(
    isUrging: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // While isUrging is true, both buttons are disabled and the confirm label changes to a
    // progress text. A second urge cannot be started from these buttons until the flag clears.
    ChatCenterDialog(
        title = "催一下",
        onDismiss = onDismiss,
        content = {
            Text(
                text = "是否要催促Ta主动与您沟通？",
                fontSize = 15.sp,
                color = AppColor.textMain,
                lineHeight = 22.sp
            )
        },
        actions = {
            ChatDialogButton(text = "取消", onClick = onDismiss, enabled = !isUrging)
            ChatDialogButton(
                text = if (isUrging) "催促中..." else "催一下",
                onClick = onConfirm,
                enabled = !isUrging,
                primary = true
            )
        }
    )
}

@Composable
internal fun ChatJobSelectDialog(
    isLoading: Boolean,
    jobs: List<ChatJobOption>,
    onJobClick: (ChatJobOption) -> Unit,
    onDismiss: () -> Unit,
    emptyMessage: String = "",
    message: String = ""
) {
    ChatBottomSheetDialog(
        title = "选择职位",
        onDismiss = onDismiss
    ) {
        // The optional message shows above whichever state follows: loading text, empty text or
        // the list.
        if (message.isNotBlank()) {
            Text(text = message)
        }
        when {
            // Loading is checked before emptiness, so an empty list that is still loading shows
            // the loading text, not the empty fallback.
            isLoading -> Text("职位加载中...")
            jobs.isEmpty() -> Text(emptyMessage.ifBlank { "暂无可选职位" })
            else -> LazyColumn {
                // Items are keyed by actualId, and Compose requires lazy keys to be unique, so two
                // options with the same actualId cannot share this list.
                items(jobs.size, key = { jobs[it].actualId }) { index ->
                    val job = jobs[index]
                    Row(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth()
                            .clickable { onJobClick(job) }
                            .padding(vertical = 12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(
                            modifier = androidx.compose.ui.Modifier.weight(1f),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Closed jobs are drawn in the assist color. Their label comes from
                            // selectLabel, so a status suffix appears only for closed jobs.
                            Text(
                                text = job.selectLabel,
                                fontSize = 13.sp,
                                color = if (job.isOpen) AppColor.textMain else AppColor.textAssist,
                                lineHeight = 18.sp
                            )
                        }
                    }
                }
            }
        }
    }
}

// Closed jobs with a status label show it in full-width brackets after the name.
internal val ChatJobOption.selectLabel: String
    get() = if (!isOpen && statusLabel.isNotBlank()) {
        "$displayName（$statusLabel）"
    } else {
        // Open jobs, and closed jobs with a blank status, show the bare name even when statusLabel
        // is set.
        displayName
    }

@Composable
internal fun ChatFileResumeAttachmentDialog(
    isLoading: Boolean,
    attachments: List<ResumeAttachmentItem>,
    onAttachmentClick: (ResumeAttachmentItem) -> Unit,
    onCreateAttachment: () -> Unit,
    onDismiss: () -> Unit
) {
    ChatBottomSheetDialog(
        title = "选择附件简历",
        onDismiss = onDismiss
    ) {
        when {
            isLoading -> Text("附件简历加载中...")
            // Only the empty state offers the create action. The loading state and the filled list
            // have no create row.
            attachments.isEmpty() -> {
                Column(horizontalAlignment = Alignment.Start) {
                    Text("暂无附件简历")
                    ChatBottomSheetActionRow(
                        text = "创建附件简历",
                        onClick = onCreateAttachment
                    )
                }
            }
            else -> ChatResumeAttachmentList(
                attachments = attachments,
                key = { it.id },
                onAttachmentClick = onAttachmentClick
            )
        }
    }
}

@Composable
internal fun ChatApplyResumePickerDialog(
    attachments: List<ResumeAttachmentItem>,
    onAttachmentClick: (ResumeAttachmentItem) -> Unit,
    onDismiss: () -> Unit
) {
    ChatBottomSheetDialog(
        title = "选择投递简历",
        onDismiss = onDismiss
    ) {
        // Unlike the file picker, this sheet has no loading or empty branch, so an empty list
        // gives a sheet with only its title. Keys gain a prefix, so id 7 becomes "apply_7".
        ChatResumeAttachmentList(
            attachments = attachments,
            key = { "apply_${it.id}" },
            onAttachmentClick = onAttachmentClick
        )
    }
}

/**
 * List shared by both attachment pickers. Each caller supplies its own key function, and the keys
 * it produces must be unique within one list.
 */
@Composable
private fun ChatResumeAttachmentList(
    attachments: List<ResumeAttachmentItem>,
    key: (ResumeAttachmentItem) -> Any,
    onAttachmentClick: (ResumeAttachmentItem) -> Unit
) {
    LazyColumn {
        items(
            count = attachments.size,
            key = { key(attachments[it]) }
        ) { index ->
            val attachment = attachments[index]
            // The whole row is clickable, so tapping the trailing label also calls
            // onAttachmentClick.
            Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .clickable { onAttachmentClick(attachment) }
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = androidx.compose.ui.Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(attachment.fileName, fontSize = 13.sp, color = AppColor.textMain)
                    // A positive resumeId marks the attachment as usable for applying. Zero or a
                    // negative value shows the private label.
                    Text(
                        text = if (attachment.resumeId > 0) "可投递" else "私有附件",
                        fontSize = 12.sp,
                        color = AppColor.textAssist
                    )
                }
                // A blank fileUrl shows the uploading label in place of the view label. The row
                // stays clickable either way.
                Text(
                    text = if (attachment.fileUrl.isBlank()) "上传中" else "查看",
                    modifier = androidx.compose.ui.Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    fontSize = 12.sp,
                    color = AppColor.primary
                )
            }
        }
    }
}

/**
 * The caller must keep isLoading, contacts and isSaving current. The contact picker and the
 * contact editor only read these values.
 */
@Composable
internal fun ChatInterviewDialog(
    context: Context,
    title: String = "邀请面试",
    initial: InterviewFormValue,
    isEditable: Boolean,
    contacts: List<InterviewContactItem> = emptyList(),
    isLoading: Boolean = false,
    isSaving: Boolean = false,
    onOpenContacts: () -> Unit = {},
    onSave: (Int?, String, String) -> Unit = { _, _, _ -> },
    onConfirm: (InterviewFormValue) -> Unit,
    onDismiss: () -> Unit
) {
    // These states are remembered without keys, so they are seeded from initial once. Later
    // changes to initial do not reach the fields while the dialog stays composed.
    var interviewType by remember { mutableStateOf(initial.interviewType) }
    var interviewTime by remember { mutableStateOf(initial.interviewTime) }
    var interviewAddress by remember { mutableStateOf(initial.interviewAddress) }
    var contactName by remember { mutableStateOf(initial.contactName) }
    var contactMobile by remember { mutableStateOf(initial.contactMobile) }
    var remark by remember { mutableStateOf(initial.remark) }
    // These three flags, together with selectedContact, decide which child dialogs are drawn after
    // the main dialog.
    var showContactPicker by remember { mutableStateOf(false) }
    var showTimePicker by remember { mutableStateOf(false) }
    var selectedContact by remember { mutableStateOf<InterviewContactItem?>(null) }
    var showContactEdit by remember { mutableStateOf(false) }
    // Only the confirm button checks isEditable, and the fields stay editable either way. On
    // confirm, each text field is trimmed, while the type and time are passed as they are held.
    ChatCenterDialog(
        title = title,
        onDismiss = onDismiss,
        content = {
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                // Each tap toggles the type between 1 and 0. Any value other than 1 shows as
                // video, so an initial 2 displays as video and the first tap sets it to 1.
                InterviewField(
                    label = "面试方式",
                    value = if (interviewType == 1) "到店面试" else "视频面试",
                    placeholder = "请选择面试方式",
                    unit = "",
                    enabled = true,
                    onClick = { interviewType = if (interviewType == 1) 0 else 1 }
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(10.dp))
                // The time shows and can be tapped only for type 1 with a positive value.
                // Switching to video hides the time but keeps it in state, and it is still passed
                // to onConfirm.
                InterviewField(
                    label = "面试时间",
                    value = if (interviewType == 1 && interviewTime > 0L) formatInterviewTime(interviewTime) else "",
                    placeholder = if (interviewType == 1) "请选择面试时间" else "视频面试不需要填写",
                    unit = "",
                    enabled = interviewType == 1,
                    onClick = { if (interviewType == 1) showTimePicker = true }
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(10.dp))
                AppDialogTextField(
                    value = interviewAddress,
                    onValueChange = { interviewAddress = it },
                    placeholder = "面试地址"
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(10.dp))
                // onOpenContacts is called on every tap, before the picker flag is set. The picker
                // then shows whatever contacts and loading state arrive through the parameters.
                InterviewField(
                    label = "联系人",
                    value = contactName,
                    placeholder = "点击选择联系人",
                    unit = "",
                    enabled = true,
                    onClick = {
                        onOpenContacts()
                        showContactPicker = true
                    }
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(10.dp))
                // The mobile number here gets only a phone keyboard. Nothing checks its format
                // before confirm, unlike in the contact editor.
                AppDialogTextField(
                    value = contactMobile,
                    onValueChange = { contactMobile = it },
                    placeholder = "联系方式",
                    keyboardType = KeyboardType.Phone
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(10.dp))
                AppDialogTextField(
                    value = remark,
                    onValueChange = { remark = it },
                    placeholder = "备注"
                )
            }
        },
        actions = {
            ChatDialogButton(text = "取消", onClick = onDismiss)
            ChatDialogButton(
                text = "确定",
                onClick = {
                    onConfirm(
                        InterviewFormValue(
                            interviewType = interviewType,
                            interviewTime = interviewTime,
                            interviewAddress = interviewAddress.trim(),
                            contactName = contactName.trim(),
                            contactMobile = contactMobile.trim(),
                            remark = remark.trim()
                        )
                    )
                },
                enabled = isEditable,
                primary = true
            )
        }
    )
    // Selecting a contact copies its name and mobile and closes the picker. Add and edit leave the
    // picker open, so the editor is drawn on top of it.
    if (showContactPicker) {
        ChatInterviewContactPickerDialog(
            isLoading = isLoading,
            contacts = contacts,
            onSelect = {
                contactName = it.contactName
                contactMobile = it.contactMobile
                showContactPicker = false
            },
            onAdd = {
                selectedContact = null
                showContactEdit = true
            },
            onEdit = {
                selectedContact = it
                showContactEdit = false
            },
            onDismiss = { showContactPicker = false }
        )
    }
    // The sheet starts from the current seconds value. A confirmed value replaces interviewTime
    // and closes the sheet.
    if (showTimePicker) {
        ChatInterviewDateTimePickerSheet(
            currentSeconds = interviewTime,
            onDismiss = { showTimePicker = false },
            onConfirm = {
                interviewTime = it
                showTimePicker = false
            }
        )
    }
    // The editor shows for adding when showContactEdit is set, or for editing when selectedContact
    // is non-null. The edit callback opens it through selectedContact alone. Save and dismiss both
    // clear the two values, and save first forwards the id, name and mobile to onSave.
    if (showContactEdit || selectedContact != null) {
        ChatInterviewContactEditDialog(
            contact = selectedContact,
            isSaving = isSaving,
            onSave = { id, name, mobile ->
                onSave(id, name, mobile)
                selectedContact = null
                showContactEdit = false
            },
            onDismiss = {
                selectedContact = null
                showContactEdit = false
            }
        )
    }
}

@Composable
internal fun ChatInterviewContactPickerDialog(
    isLoading: Boolean,
    contacts: List<InterviewContactItem>,
    onSelect: (InterviewContactItem) -> Unit,
    onAdd: () -> Unit,
    onEdit: (InterviewContactItem) -> Unit,
    onDismiss: () -> Unit
) {
    ChatBottomSheetDialog(
        title = "选择联系人",
        onDismiss = onDismiss
    ) {
        // Loading takes priority over the empty message, as in the other pickers.
        when {
            isLoading -> Text("联系人加载中...")
            contacts.isEmpty() -> Text("暂无联系人")
            else -> LazyColumn {
                // The key joins four fields. For example, scene "a", id 3, userId 10 and memberId
                // 0 give "a_3_10_0", so items that share an id stay distinct if another field
                // differs.
                items(
                    count = contacts.size,
                    key = {
                        val item = contacts[it]
                        "${item.scene}_${item.id}_${item.userId}_${item.memberId}"
                    }
                ) { index ->
                    val item = contacts[index]
                    ChatInterviewContactRow(
                        item = item,
                        onSelect = onSelect,
                        onEdit = onEdit
                    )
                }
            }
        }
        // The add row sits outside the when, so it shows in the loading, empty and list states
        // alike.
        ChatBottomSheetActionRow("新增联系人", onClick = onAdd)
    }
}

@Composable
internal fun ChatInterviewContactRow(
    item: InterviewContactItem,
    onSelect: (InterviewContactItem) -> Unit,
    onEdit: (InterviewContactItem) -> Unit
) {
    // Tapping the row selects the contact.
    Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .clickable { onSelect(item) }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = androidx.compose.ui.Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // A blank name falls back to a generic label, so the row always has a title.
            Text(
                text = item.contactName.ifBlank { "联系人" },
                color = AppColor.textMain
            )
            // Blank parts are dropped before joining with two spaces. A mobile with a blank role
            // gives just the mobile, and if both are blank the second line is empty.
            val subText = listOf(item.contactMobile, item.contactRole)
                .filter { it.isNotBlank() }
                .joinToString("  ")
            Text(
                text = subText,
                color = AppColor.textSub
            )
        }
        // The edit text has its own clickable inside the row. Compose gives the tap to this inner
        // clickable, so tapping it calls onEdit, not onSelect. It is shown only when canEdit is
        // true.
        if (item.canEdit) {
            Text(
                text = "编辑",
                modifier = androidx.compose.ui.Modifier
                    .clickable { onEdit(item) }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = AppColor.primary
            )
        }
    }
}

@Composable
internal fun ChatInterviewContactEditDialog(
    contact: InterviewContactItem?,
    isSaving: Boolean,
    onSave: (Int?, String, String) -> Unit,
    onDismiss: () -> Unit
) {
    // Keying on contact?.id reseeds both fields when a different contact is passed. In add mode
    // the key is null.
    var name by remember(contact?.id) { mutableStateOf(contact?.contactName.orEmpty()) }
    var mobile by remember(contact?.id) { mutableStateOf(contact?.contactMobile.orEmpty()) }
    // A null contact means add mode. The same null id is later passed to onSave.
    ChatCenterDialog(
        title = if (contact == null) "新增联系人" else "编辑联系人",
        onDismiss = onDismiss,
        content = {
            Column(horizontalAlignment = Alignment.Start) {
                AppDialogTextField(
                    value = name,
                    onValueChange = { name = it },
                    placeholder = "姓名",
                    singleLine = true
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(10.dp))
                AppDialogTextField(
                    value = mobile,
                    onValueChange = { mobile = it },
                    placeholder = "手机号",
                    singleLine = true,
                    keyboardType = KeyboardType.Phone
                )
            }
        },
        actions = {
            ChatDialogButton(text = "取消", onClick = onDismiss, enabled = !isSaving)
            ChatDialogButton(
                text = if (isSaving) "保存中..." else "保存",
                onClick = {
                    val normalizedName = name.trim()
                    val normalizedMobile = mobile.trim()
                    when {
                        // The checks run in order, and the first failure shows a toast and stops.
                        // For example, " A " trims to "A", is not blank, but has length 1, so the
                        // second message shows and onSave is not called.
                        normalizedName.isBlank() -> AppToast.show("请输入姓名")
                        normalizedName.length < 2 -> AppToast.show("姓名不能小于2个字")
                        // The mobile must be exactly 11 digits, with 1 first and 3–9 second.
                        // "13812345678" passes, while "12812345678" fails at its second digit.
                        !normalizedMobile.matches(Regex("^1[3-9]\\d{9}$")) -> AppToast.show("请输入正确的手机号码")
                        else -> onSave(contact?.id, normalizedName, normalizedMobile)
                    }
                },
                enabled = !isSaving,
                primary = true
            )
        }
    )
}

/**
 * The unit is appended only to a non-blank value, so a blank value stays blank and the placeholder
 * shows. A disabled row hides its arrow and ignores clicks.
 */
@Composable
private fun InterviewField(label: String, value: String, placeholder: String, unit: String, enabled: Boolean, onClick: () -> Unit) =
    AppFormRow(label = label, value = if (value.isBlank()) value else value + unit, placeholder = placeholder, arrow = enabled, onClick = { if (enabled) onClick() })

/**
 * The input is treated as seconds and formatted as year-month-day hour:minute by DateFormatter.
 */
internal fun formatInterviewTime(seconds: Long): String =
    DateFormatter.formatSeconds("yyyy-MM-dd HH:mm", seconds)
