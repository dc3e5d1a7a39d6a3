/*
 * Compose bottom sheets, dialogs and a loading overlay for resume attachments, plus plain helpers
 * that open, share or upload an attachment through other apps. The composables hold almost no
 * state: each is driven by a nullable item or a visible flag from the caller and reports choices
 * back through callbacks. The caller decides what happens next, such as showing the rename or
 * delete dialog after the action sheet. The non-composable helpers take a Context, start an
 * external activity or mini program, and show a toast instead of throwing when that fails.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.navigation.MiniProgramLauncher
import com.solnevan.talent.core.navigation.miniProgramLaunchCoordinator
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticActionParams
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.repository.PreparedAttachmentShare
import com.solnevan.talent.ui.components.AppActionSheetRow
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.components.AppUnderlineTextField
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun AttachmentActionSheet(
    item: ResumeAttachmentItem?,
    onDismiss: () -> Unit,
    onShare: (ResumeAttachmentItem) -> Unit,
    onRename: (ResumeAttachmentItem) -> Unit,
    onDelete: (ResumeAttachmentItem) -> Unit
) {
    // The sheet is shown exactly while an item is selected, so the caller hides it by clearing
    // that item through onDismiss.
    AppMenuBottomPanel(
        visible = item != null,
        title = "更多操作",
        onCancel = onDismiss,
        height = 300.dp,
    ) {
        item?.let {
            // Only share closes the sheet itself; rename and delete pass the item on and leave
            // closing the sheet to the caller, typically while it opens the matching dialog.
            ActionRow(text = "分享") { onShare(it); onDismiss() }
            ActionRow(text = "重命名") { onRename(it) }
            ActionRow(text = "删除", highlight = true) { onDelete(it) }
            Spacer(Modifier.height(8.dp))
        }
    }
}

@Composable
private fun ActionRow(text: String, highlight: Boolean = false, onClick: () -> Unit) {
    // The highlight flag only switches the text colour to the primary colour, used here for
    // delete.
    AppActionSheetRow(
        text = text,
        color = if (highlight) AppColor.primary else AppColor.textMain,
        modifier = Modifier
            .height(52.dp),
        onClick = onClick,
    )
    // Each row draws its own divider below it, so the last row also ends with a line.
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
}

@Composable
fun AttachmentParseSelectorSheet(
    visible: Boolean,
    items: List<ResumeAttachmentItem>,
    onDismiss: () -> Unit,
    onSelect: (ResumeAttachmentItem) -> Unit
) {
    AppMenuBottomPanel(
        visible = visible,
        title = "选择要同步的附件简历",
        onCancel = onDismiss,
        height = 520.dp,
    ) {
        Text(
            "智能解析，快捷导入，提升在线简历信息完善度",
            color = AppColor.placeholder,
            fontSize = AppTypography.size12,
            modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 10.dp),
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(330.dp),
        ) {
            // Items are keyed by id, so ids must be unique within the list or the lazy list fails
            // at runtime.
            items(items, key = { it.id }) { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 5.dp)
                        .height(72.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(painterResource(iconForAttachment(item.fileType)), null, Modifier.size(30.dp, 35.dp))
                    Column(Modifier.weight(1f).padding(start = 12.dp)) {
                        Text(item.displayName, color = AppColor.textMain, fontSize = AppTypography.size15, maxLines = 1)
                        // A blank createTime is shown as a dash rather than an empty suffix.
                        Text("更新于${item.createTime.ifBlank { "-" }}", color = AppColor.placeholder, fontSize = AppTypography.size12, modifier = Modifier.padding(top = 5.dp))
                    }
                    AppActionSheetRow(
                        text = "选择",
                        color = AppColor.primary,
                        modifier = Modifier.size(60.dp, 44.dp),
                        onClick = { onSelect(item) },
                    )
                }
                HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
            }
        }
        // This footer button picks the first item in the list, the same as tapping its own select
        // button; with an empty list it does nothing.
        AppActionSheetRow(
            text = "立即同步",
            color = AppColor.primary,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            onClick = {
                items.firstOrNull()?.let(onSelect)
            },
        )
    }
}

@Composable
fun RenameDialog(
    item: ResumeAttachmentItem?,
    onDismiss: () -> Unit,
    onConfirm: (ResumeAttachmentItem, String) -> Unit
) {
    // Nothing is drawn without an item, so the dialog's visibility follows the nullable item just
    // as in the action sheet.
    if (item == null) return
    // The edit buffer is remembered per item id, so opening the dialog for another attachment
    // starts from that file's name, while recomposition for the same id keeps the user's typing.
    var name by remember(item.id) { mutableStateOf(item.fileName) }
    AppCenterDialog(
        visible = true,
        title = "重命名",
        onDismiss = onDismiss,
        confirmText = "确定",
        onConfirm = {
            onDismiss()
            onConfirm(item, name.trim())
        },
        dismissText = "取消",
    ) {
        AppUnderlineTextField(
            value = name,
            onValueChange = { value -> name = value },
            modifier = Modifier.height(42.dp),
            placeholder = "请输入文件名",
            textSize = AppTypography.size16,
            placeholderSize = AppTypography.size15,
        )
    }
}

@Composable
fun DeleteConfirmDialog(
    item: ResumeAttachmentItem?,
    onDismiss: () -> Unit,
    onConfirm: (ResumeAttachmentItem) -> Unit
) {
    // Like the rename dialog, an absent item means no dialog at all.
    if (item == null) return
    AppCenterDialog(
        visible = true,
        title = "温馨提示",
        onDismiss = onDismiss,
        confirmText = "确定",
        onConfirm = {
            onDismiss()
            onConfirm(item)
        },
        dismissText = "取消",
    ) {
        Text("确定删除该份附件简历？", color = AppColor.textMain, fontSize = AppTypography.size15)
    }
}


fun openAttachment(context: Context, url: String) {
    // A blank URL stops here with a toast, so no view intent is ever built from an empty address.
    if (url.isBlank()) {
        AppToast.show("文件地址为空")
        return
    }
    // Any exception from starting the viewer, such as no app able to handle the URI, is caught and
    // shown as a toast.
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }.onFailure {
        AppToast.show("暂时无法打开该文件")
    }
}

fun shareAttachment(context: Context, file: PreparedAttachmentShare) {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = file.mimeType
        putExtra(Intent.EXTRA_STREAM, file.uri)
        // The URI is set both as the stream extra and as clip data because the read-permission
        // flag applies to URIs in the clip data, which lets the receiving app open the file.
        clipData = ClipData.newRawUri("附件简历", file.uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    runCatching {
        // Wrapping the intent in a chooser lets the user pick the target app each time; a failure
        // to start it becomes a toast.
        context.startActivity(Intent.createChooser(shareIntent, "分享附件简历"))
    }.onFailure {
        AppToast.show("暂时无法分享该文件")
    }
}

fun openAttachmentMiniProgram(
    context: Context,
    path: String = ""
) {
    // An empty or blank path falls back to the default upload page.
    val targetPath = path.ifBlank { "pages/resume/attachment/upload/index" }
    val launchTarget = MiniProgramLauncher.prepare(
        context = context,
        params = SemanticActionParams(
            appId = "YOUR_MINI_PROGRAM_APP_ID",
            userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID",
            path = targetPath,
            query = mapOf("source" to "app"),
        ),
    ) ?: run {
        AppToast.show("暂时无法打开微信小程序")
        return
    }
    // The prepared target goes to the coordinator tied to this context, which carries out the
    // launch.
    context.miniProgramLaunchCoordinator().request(launchTarget)
}

@Composable
fun AttachmentBlockingLoading(text: String) {
    // Fills the whole parent and centres a small spinner with the caller's text beneath it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = AppColor.primary,
                strokeWidth = 2.dp,
            )
            Text(text, modifier = Modifier.padding(top = 10.dp), color = AppColor.textMain, fontSize = AppTypography.size14)
        }
    }
}
