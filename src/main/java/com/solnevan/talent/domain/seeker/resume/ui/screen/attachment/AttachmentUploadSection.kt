/*
 * Builds a full-screen chooser for how to upload a resume: a top bar, a heading, a format hint and
 * two tappable cards. The screen holds no state, and AttachmentUploadSection only hands each
 * callback on to AttachmentTopBar or UploadMethodCard, so the caller handles navigation and file
 * picking. UploadMethodCard lays out both cards and drops the subtitle line when it is blank.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * onBack, onWeChatUpload and onLocalUpload are only forwarded from here and are never called
 * directly.
 */
@Composable
fun AttachmentUploadSection(
    onBack: () -> Unit,
    onWeChatUpload: () -> Unit,
    onLocalUpload: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
    ) {
        AttachmentTopBar(title = "上传简历", onBack = onBack)
        Column(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            Text(
                text = "请选择上传方式",
                modifier = Modifier.padding(top = 15.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size24,
                fontWeight = AppTypography.weightBold
            )
            Text(
                text = "建议使用PDF，也支持DOC、DOCX、JPG、PNG格式，大小不超过20M。",
                modifier = Modifier.padding(top = 7.dp, end = 25.dp),
                color = AppColor.textSub,
                fontSize = AppTypography.size14
            )
            // The empty subtitle makes UploadMethodCard skip its second line, so this card shows
            // only its title.
            UploadMethodCard(
                iconRes = R.drawable.legacy_btn_resume_wx,
                title = "微信上传",
                subtitle = "",
                topPadding = 20,
                onClick = onWeChatUpload
            )
            // A topPadding of 8 puts this card closer to the first card than the first card's gap
            // of 20 below the hint text.
            UploadMethodCard(
                iconRes = R.drawable.legacy_icon_person_send_resume,
                title = "手机文件上传",
                subtitle = "从手机文件管理中上传",
                topPadding = 8,
                onClick = onLocalUpload
            )
        }
    }
}

@Composable
private fun UploadMethodCard(
    iconRes: Int,
    title: String,
    subtitle: String,
    topPadding: Int,
    onClick: () -> Unit
) {
    // The outer top padding comes before clip, background and clickable, so the gap stays outside
    // the rounded, tappable area. The last padding comes after them, so the card's inner margin
    // also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPadding.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgPage)
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = 20.dp, end = 14.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
        // weight(1f) gives the text column the leftover width and pushes AppRightArrow to the
        // right edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 9.dp)
        ) {
            Text(text = title, color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold)
            // isNotBlank also hides a subtitle made only of spaces and removes the 3 dp spacer
            // with it, so the title sits centred by itself.
            if (subtitle.isNotBlank()) {
                Spacer(modifier = Modifier.height(3.dp))
                Text(text = subtitle, color = AppColor.placeholder, fontSize = AppTypography.size12)
            }
        }
        AppRightArrow()
    }
}
