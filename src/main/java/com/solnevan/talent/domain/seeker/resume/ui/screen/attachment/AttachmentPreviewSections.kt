/*
 * Renders two full-screen attachment screens: one confirms a pending resume attachment upload
 * before saving, the other shows a saved attachment with share, parse and style-change actions.
 * Both use the same layout: a top bar titled with the file name, a weighted centre area holding a
 * tappable preview card or a missing-data message, and a bottom action area. A blocking loading
 * overlay is drawn while saving or parsing. The detail screen turns its saved item into an upload
 * object so one card composable draws both. All state arrives as parameters, and every action goes
 * back to the caller through a callback.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.PendingResumeAttachmentUpload
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.isParseableAttachment
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun AttachmentUploadPreviewSection(
    upload: PendingResumeAttachmentUpload?,
    isSaving: Boolean,
    onBack: () -> Unit,
    onPreview: () -> Unit,
    onSave: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
    ) {
        // A null upload gives an empty title instead of hiding the bar, so the back action stays
        // available.
        AttachmentTopBar(title = upload?.fileName.orEmpty(), onBack = onBack)
        // weight(1f) gives this box all the height left between the top bar and the save button,
        // so the card or message is centred in that gap.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(AppColor.bgPage),
            contentAlignment = Alignment.Center
        ) {
            if (upload == null) {
                Text(
                    text = "附件信息缺失，请重新上传",
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size15
                )
            } else {
                UploadPreviewCard(upload = upload, onPreview = onPreview)
            }
        }
        // The save button is a Text styled as a button. The outer padding, applied before clip,
        // acts as a margin around the 44dp pill. The final 11dp top padding pushes the label down
        // inside that height to roughly centre it.
        Text(
            text = if (isSaving) "保存中..." else "确认并保存",
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .height(44.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(AppColor.primary)
                .clickable(enabled = upload != null && !isSaving, onClick = onSave)
                .padding(top = 11.dp),
            color = AppColor.bgCard,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightSemiBold,
            textAlign = TextAlign.Center
        )
    }
    // The overlay is emitted after the Column, in the caller's layout, so the column's own layout
    // is unaffected. It is shown only while isSaving is true.
    if (isSaving) {
        AttachmentBlockingLoading("保存中")
    }
}

@Composable
private fun UploadPreviewCard(
    upload: PendingResumeAttachmentUpload,
    onPreview: () -> Unit
) {
    // The first 24dp padding sits outside the clip and click area as a margin. The later padding
    // sits inside, so taps on the card's inner spacing still trigger onPreview.
    Column(
        modifier = Modifier
            .padding(24.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onPreview)
            .padding(horizontal = 24.dp, vertical = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A non-blank preview picture URL is loaded as a 240dp image. Otherwise a fixed 48x56dp
        // icon is chosen by file type, and both branches add the same spacing below.
        if (upload.previewPicUrl.isNotBlank()) {
            AsyncImage(
                model = upload.previewPicUrl,
                contentDescription = upload.getDisplayName(),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(AppColor.bgPage)
            )
            Spacer(modifier = Modifier.height(14.dp))
        } else {
            Image(
                painter = painterResource(iconForAttachment(upload.fileType)),
                contentDescription = null,
                modifier = Modifier.size(48.dp, 56.dp)
            )
            Spacer(modifier = Modifier.height(14.dp))
        }
        // The display name is capped at two centred lines and ellipsized, so long file names
        // cannot push the size and hint text off the card.
        Text(
            text = upload.getDisplayName(),
            color = AppColor.textMain,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = formatFileSize(upload.fileSize),
            color = AppColor.placeholder,
            fontSize = AppTypography.size12
        )
        Spacer(modifier = Modifier.height(18.dp))
        Text(
            text = "点击预览附件简历",
            color = AppColor.primary,
            fontSize = AppTypography.size14
        )
    }
}

@Composable
fun AttachmentDetailSection(
    item: ResumeAttachmentItem?,
    isParsing: Boolean,
    onBack: () -> Unit,
    onPreview: () -> Unit,
    onShare: () -> Unit,
    onParse: () -> Unit,
    onChangeTemplate: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
    ) {
        AttachmentTopBar(title = item?.fileName.orEmpty(), onBack = onBack)
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(AppColor.bgPage),
            contentAlignment = Alignment.Center
        ) {
            if (item == null) {
                Text(
                    text = "附件简历不存在",
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size15
                )
            } else {
                // The saved item is copied into an upload object only to reuse UploadPreviewCard,
                // and just these five fields are passed.
                UploadPreviewCard(
                    upload = PendingResumeAttachmentUpload(
                        fileName = item.fileName,
                        fileUrl = item.fileUrl,
                        previewPicUrl = item.previewPicUrl,
                        fileSize = item.fileSize,
                        fileType = item.fileType
                    ),
                    onPreview = onPreview
                )
            }
        }
        // The action row appears only when an item exists. This screen has no save action.
        if (item != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .background(AppColor.bgCard)
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Share is always offered. Each button takes weight(1f), so the buttons split the
                // row equally: with two buttons, each gets half of the width left after the 10dp
                // gap.
                DetailActionButton("分享", Modifier.weight(1f), onShare)
                if (item.isParseableAttachment()) {
                    DetailActionButton("解析同步", Modifier.weight(1f), onParse)
                }
                // Style change is offered when the item has a positive template id or a non-blank
                // template URL. Either is enough.
                if (item.templateId > 0 || item.templateUrl.isNotBlank()) {
                    DetailActionButton("更换样式", Modifier.weight(1f), onChangeTemplate)
                }
            }
        }
    }
    // The parse overlay follows the same pattern as the save overlay. It does not disable the
    // action buttons itself.
    if (isParsing) {
        AttachmentBlockingLoading("解析中")
    }
}

@Composable
private fun DetailActionButton(
    text: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Uses a 12dp top offset inside a 44dp height, one more than the save button's 11dp, which
    // goes with this button's smaller font.
    Text(
        text = text,
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(AppColor.primarySoft)
            .clickable(onClick = onClick)
            .padding(top = 12.dp),
        color = AppColor.primary,
        fontSize = AppTypography.size14,
        fontWeight = AppTypography.weightMedium,
        textAlign = TextAlign.Center
    )
}

// Appends the file type as extension when the name does not already end with it.
private fun PendingResumeAttachmentUpload.getDisplayName(): String {
    // Used when the file name is blank, both alone and before an appended extension.
    val fallbackName = "未命名"
    // The match is case-insensitive. For example, "cv.PDF" with type "pdf" is returned as is, and
    // a blank type never adds a trailing dot.
    if (fileName.endsWith(".$fileType", ignoreCase = true) || fileType.isBlank()) {
        return fileName.ifBlank { fallbackName }
    }
    // For example, "cv" with type "pdf" becomes "cv.pdf", and a blank name with type "pdf" gets
    // the fallback name with ".pdf" appended.
    return "${fileName.ifBlank { fallbackName }}.$fileType"
}
