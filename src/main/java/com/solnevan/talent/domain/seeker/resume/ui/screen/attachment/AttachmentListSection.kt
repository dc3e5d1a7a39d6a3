/*
 * Renders the resume attachment management screen from a ResumeAttachmentUiState and sends every
 * user action out through callbacks, without changing any state itself. AttachmentListSection
 * stacks a title bar, an optional sync tip, a pull-to-refresh area, an upload button and a bottom
 * action bar, then adds an upload overlay while isUploading is true. The refresh area shows an
 * error page, an empty message or the attachment cards, depending on the state. Each card builds
 * its labels from displayName, iconForAttachment, formatFileSize and isParseableAttachment.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.isParseableAttachment
import com.solnevan.talent.ui.components.AppBottomActionBar
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppPullToRefreshBox
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import androidx.compose.material3.ExperimentalMaterial3Api

/**
 * Stateless screen body: it only reads state and forwards each tap to its callback, so the caller
 * must update state for anything on screen to change. The overlay is emitted after the Column at
 * the same level, so it covers the screen only if the caller's container stacks its children.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttachmentListSection(
    state: ResumeAttachmentUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onUploadClick: () -> Unit,
    onCreateResumeClick: () -> Unit,
    onItemClick: (ResumeAttachmentItem) -> Unit,
    onMoreClick: (ResumeAttachmentItem) -> Unit,
    onParseClick: () -> Unit,
    onDismissSyncTip: () -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
    ) {
        AttachmentTopBar("简历管理", onBack)
        // weight(1f) gives this region all height left over by the title and the two bottom
        // controls, which keeps those controls pinned to the bottom.
        Column(
            Modifier
                .weight(1f)
                .background(AppColor.bgPage)
        ) {
            if (state.canShowSyncTip) {
                // This screen always uses the "quick sync" wording, and its sync button triggers
                // parsing through onParseClick.
                SyncTipBar(isContinue = false, onSync = onParseClick, onDismiss = onDismissSyncTip)
            }
            AppPullToRefreshBox(
                isRefreshing = state.isLoading,
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxSize()
            ) {
                // Branch order matters. The error page needs an empty list, a non-blank error and
                // no loading. The empty text needs an empty list and no loading. Everything else
                // falls to the list, so an empty list that is still loading shows a blank
                // LazyColumn under the refresh indicator.
                when {
                    state.attachments.isEmpty() && state.error.isNotBlank() && !state.isLoading -> {
                        AppPageErrorState(onRefresh)
                    }
                    state.attachments.isEmpty() && !state.isLoading -> {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text("暂无附件简历", fontSize = AppTypography.size15, color = AppColor.placeholder)
                        }
                    }
                    else -> {
                        LazyColumn(Modifier.fillMaxSize()) {
                            val list = state.attachments
                            // Keying cards by id keeps each card's identity when the list changes.
                            // LazyColumn requires keys to be unique, so two attachments with the
                            // same id would fail here.
                            items(
                                count = list.size,
                                key = { list[it].id }
                            ) { index ->
                                val item = list[index]
                                AttachmentCard(
                                    item = item,
                                    onClick = { onItemClick(item) },
                                    onMoreClick = { onMoreClick(item) }
                                )
                            }
                            // Adds bottom spacing below the last card. The check is needed because
                            // the list branch is also reached with an empty list while loading.
                            if (list.isNotEmpty()) {
                                item { Spacer(Modifier.height(8.dp)) }
                            }
                        }
                    }
                }
            }
        }
        // A Text styled as a button. The outer padding and fixed 44dp height come before the clip
        // and soft background, so only the inner area is tinted and clickable. The trailing 11dp
        // top padding places the label roughly in the middle, since Text does not center itself
        // vertically. When canAdd is false, the limit message appears and clicks are disabled.
        Text(
            text = if (state.canAdd) "上传简历" else "最多保存3份附件简历",
            Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp)
                .height(44.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(AppColor.primarySoft)
                .clickable(enabled = state.canAdd) { onUploadClick() }
                .padding(top = 11.dp),
            color = if (state.canAdd) AppColor.primary else AppColor.placeholder,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightSemiBold,
            textAlign = TextAlign.Center
        )
        // Creating a new resume is also disabled when canAdd is false, so both add paths share the
        // same limit.
        AppBottomActionBar(
            text = "制作新简历",
            onClick = onCreateResumeClick,
            enabled = state.canAdd
        )
    }
    // Dimmed overlay shown while an upload is in progress
    if (state.isUploading) {
        // The 0x44 alpha channel makes the backdrop a translucent black, and the centered card
        // shows the spinner with its label.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0x44000000)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppColor.bgCard)
                    .padding(horizontal = 28.dp, vertical = 22.dp)
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = AppColor.primary,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.height(10.dp))
                Text("上传中", fontSize = AppTypography.size14, color = AppColor.textMain)
            }
        }
    }
}

/**
 * One attachment row. The whole card opens the item, while the trailing icon has its own click
 * target for the more-actions menu.
 */
@Composable
internal fun AttachmentCard(
    item: ResumeAttachmentItem,
    onClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    // Padding before the clip creates the 8dp gap between cards. The padding after clickable keeps
    // the whole rounded card, including its inner space, tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 0.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = 20.dp, end = 10.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, so it has no content description.
        Image(
            painter = painterResource(id = iconForAttachment(item.fileType)),
            contentDescription = null,
            modifier = Modifier.size(30.dp, 35.dp)
        )
        Column(
            Modifier
                .weight(1f)
                .padding(start = 16.dp)
        ) {
            Text(
                text = item.displayName,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightBold,
                color = AppColor.textMain,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // For example, 1536 bytes with a blank createTime reads "1.5KB 更新于-". weight with
                // fill = false lets this text shrink so the parse tag keeps its room, without
                // stretching when space is spare.
                Text(
                    text = "${formatFileSize(item.fileSize)} 更新于${item.createTime.ifBlank { "-" }}",
                    fontSize = AppTypography.size12,
                    color = AppColor.placeholder,
                    modifier = Modifier.weight(1f, fill = false),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (item.isParseableAttachment()) {
                    Text(
                        text = "可解析",
                        fontSize = AppTypography.size12,
                        color = AppColor.primary,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                }
            }
        }
        // This nested clickable takes the tap for its own area, so tapping the icon calls
        // onMoreClick instead of the card's onClick.
        Box(
            modifier = Modifier.size(48.dp, 42.dp).clickable(onClick = onMoreClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "更多",
                tint = AppColor.textMain
            )
        }
    }
}

/**
 * isContinue switches both the prompt and the button label between the "continue" and "quick sync"
 * wordings. The close icon calls onDismiss.
 */
@Composable
private fun SyncTipBar(
    isContinue: Boolean,
    onSync: () -> Unit,
    onDismiss: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard),
        verticalAlignment = Alignment.Top
    ) {
        // Top padding applied before the background leaves a 5dp strip of the card color above the
        // tinted tip.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 5.dp)
                .background(AppColor.primarySoft)
                .padding(start = 20.dp, top = 6.dp, end = 7.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (isContinue) "继续同步至在线简历" else "快速同步至在线简历",
                fontSize = AppTypography.size12,
                color = AppColor.primary,
                modifier = Modifier.weight(1f)
            )
            Text(
                text = if (isContinue) "去完成" else "去同步",
                fontSize = AppTypography.size12,
                color = Color.White,
                modifier = Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .background(AppColor.primary)
                    .clickable(onClick = onSync)
                    .padding(horizontal = 15.dp, vertical = 5.dp)
            )
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                    tint = AppColor.primary,
                    modifier = Modifier.size(15.dp)
                )
            }
        }
    }
}

/**
 * Appends the file type when the name does not already end with it, ignoring case. For example,
 * "cv" with "pdf" gives "cv.pdf", "cv.PDF" with "pdf" stays "cv.PDF", and a blank name with "doc"
 * gives "未命名.doc". A blank type returns the name as is, or "未命名" when the name is also blank.
 */
val ResumeAttachmentItem.displayName: String
    get() {
        val unnamed = "未命名"
        val typeValue = fileType
        val nameValue = fileName
        val hasSuffix = nameValue.endsWith(".$typeValue", ignoreCase = true)
        return when {
            !hasSuffix && typeValue.isNotBlank() -> "${nameValue.ifBlank { unnamed }}.$typeValue"
            else -> nameValue.ifBlank { unnamed }
        }
    }

fun iconForAttachment(fileType: String): Int {
    // The type is lowercased, so matching ignores case, and the else branch means any string,
    // including a blank one, still gets a drawable id.
    return when (fileType.lowercase()) {
        "docx", "doc" -> R.drawable.legacy_ic_resume_attachment
        "pdf" -> R.drawable.legacy_ic_resume_attachment
        "png", "jpg", "jpeg" -> R.drawable.legacy_ic_resume_attachment
        else -> R.drawable.legacy_ic_resume_attachment
    }
}

/**
 * Takes a size in bytes, divides by 1024 and uses KB below 1024 KB, otherwise M. For example, 1536
 * gives "1.5KB" and 2097152 gives "2.0M", while zero or negative sizes give "-". String.format
 * uses the default locale, so the decimal separator follows the device.
 */
fun formatFileSize(size: Long): String {
    if (size <= 0) return "-"
    val kb = size / 1024.0
    return if (kb < 1024) {
        "%.1fKB".format(kb)
    } else {
        "%.1fM".format(kb / 1024.0)
    }
}
