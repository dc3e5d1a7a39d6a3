/*
 * Shows the avatar step, where one picked image is passed to uploadAvatar. The scaffold's bottom
 * action calls finish and leaves to the view model when onDone is invoked.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker

/**
 * 4006 上传头像；完成时交给 viewModel.finish，并在其中回调 onDone。
 */
@Composable
fun ResumeRegisterAvatarPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
    onDone: () -> Unit
) {
    val context = LocalContext.current
    // Only the first returned URI is used, and an empty selection uploads nothing.
    val avatarPicker = rememberMatissePicker(
        type = MatisseMediaType.Image,
        maxSelectable = { 1 }
    ) { uris ->
        uris.firstOrNull()?.let { viewModel.uploadAvatar(it, context) }
    }
    ResumeRegisterPageScaffold(RegisterStep.Avatar, viewModel, onBack, onBottomClick = { viewModel.finish(onDone) }) { AvatarStep(it, viewModel, avatarPicker) }
}
