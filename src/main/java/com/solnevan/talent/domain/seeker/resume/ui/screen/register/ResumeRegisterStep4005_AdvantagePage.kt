/*
 * Shows the personal-advantage registration step, where picked images and videos are handed to the
 * view model for upload and the top "保存" action moves to the next step. Two pickers pass each
 * selected URI to uploadMedia with the type "image" or "video". The page reads view-model state so
 * the image limit follows the current media count. Rendering goes through
 * ResumeRegisterPageScaffold, which passes its state on to AdvantageStep along with both pickers.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 4005 个人优势页：可上传图片（最多 9 张）和一段视频，右上角“保存”进入下一步。
 */
@Composable
fun ResumeRegisterAdvantagePage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
    onPreviewMedia: (ResumeMediaItem) -> Unit
) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()
    // The limit is a lambda, so it is read from the current state when the picker opens. With 7
    // items in mediaList the picker allows 2. At 9 or more items, coerceAtLeast keeps the limit at
    // 1 instead of 0 or a negative number.
    val pickImage = rememberMatissePicker(
        type = MatisseMediaType.Image,
        maxSelectable = { (9 - state.mediaList.size).coerceAtLeast(1) }
    ) { uris ->
        uris.forEach { viewModel.uploadMedia(it, context, "image") }
    }
    val pickVideo = rememberMatissePicker(
        type = MatisseMediaType.Video,
        maxSelectable = { 1 }
    ) { uris ->
        uris.forEach { viewModel.uploadMedia(it, context, "video") }
    }
    // The save action is disabled while the state passed to topActions has loading set. This stops
    // nextAdvantage from being started again while a load is pending.
    ResumeRegisterPageScaffold(
        step = RegisterStep.Advantage,
        viewModel = viewModel,
        onBack = onBack,
        bottomText = null,
        topActions = {
            Text(
                "保存",
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(enabled = !it.loading) { viewModel.nextAdvantage() }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = registerRed,
                fontSize = AppTypography.size16
            )
        }
    ) { AdvantageStep(it, viewModel, pickImage, pickVideo, onPreviewMedia) }
}
