/*
 * Shows a caller-supplied trigger that opens a media source sheet, sends the album, photo or video
 * items the user picks to ResumeMediaViewModel for upload, and calls back once an upload ends
 * cleanly. The existing count is kept in local state so the click handler and the launcher's slot
 * lambda read the current value. Upload progress and errors come from the view model's state flow.
 * A change from uploading to idle with no error triggers onUploaded, and any error message stays
 * in a dialog until the view model clears it.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberCommonMediaLauncher
import com.solnevan.talent.domain.common.media.ui.component.CommonMediaSourceSheet
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

private const val MAX_MEDIA_COUNT = 9

/**
 * 内嵌的媒体上传组件：点击弹选择器（相册/拍照/录像）-> 上传 -> 回调 [onUploaded]。
 *
 * - [existingCount] 当前媒体数（图片+视频），用于约束最多 9 个。
 * - 内部复用 [CommonMediaSourceSheet]。
 *
 * @param resumeId 简历 id；<=0 时不注入 VM
 * @param existingCount 已有媒体个数
 * @param onUploaded 上传结束且无错误时回调
 * @param content 触发区：(onClick, isUploading) -> 触发 UI（如按钮）
 */
@Composable
fun ResumeMediaInlineUploader(
    resumeId: Int,
    existingCount: Int,
    onUploaded: () -> Unit,
    content: @Composable (onClick: () -> Unit, isUploading: Boolean) -> Unit,
) {
    val context = LocalContext.current
    val vm = hiltViewModel<ResumeMediaViewModel>()
    var showSheet by remember { mutableStateOf(false) }

    // 把 id 注给 VM
    LaunchedEffect(resumeId) {
        // Ids of zero or below are skipped, so the view model keeps whatever id it already had.
        if (resumeId > 0) vm.setResumeId(resumeId)
    }
    // Refreshed by the SideEffect below after each successful recomposition, so a lambda kept
    // across recompositions still reads the latest count.
    var currentCount by remember { mutableStateOf(existingCount) }
    SideEffect {
        currentCount = existingCount
    }

    // Remaining slots are 9 minus currentCount, at least 1. For example, 7 existing gives 2; with 9
    // or more the sheet below never opens, so nothing is picked.
    val launcher = rememberCommonMediaLauncher(
        MatisseMediaType.Mixed,
        { (MAX_MEDIA_COUNT - currentCount).coerceAtLeast(1) },
        false,
        { uris -> vm.uploadUris(uris, context) },
        { uri -> vm.uploadUris(listOf(uri), context) },
        { uri -> vm.uploadUris(listOf(uri), context) },
    )

    val state by vm.state.collectAsStateWithLifecycle()

    // 上传完成后回调（成功且无错误）
    var lastUploading by remember { mutableStateOf(false) }
    // Runs once per change of the flag, and lastUploading holds the previous value, so only a
    // true-to-false edge counts. For example, false, then true, then false with errorMessage null
    // calls onUploaded once, while an error leaves it uncalled.
    LaunchedEffect(state.isUploading) {
        if (lastUploading && !state.isUploading && state.errorMessage == null) {
            onUploaded()
        }
        // Updated after the check, so the next run compares against this run's value.
        lastUploading = state.isUploading
    }

    // With 9 or more items the click sets showSheet to false, so nothing opens.
    content(
        /* onClick = */ { showSheet = currentCount < MAX_MEDIA_COUNT },
        /* isUploading = */ state.isUploading,
    )

    // 错误提示
    state.errorMessage?.let { msg ->
        AppCenterDialog(
            visible = true,
            title = "提示",
            onDismiss = vm::clearError,
            confirmText = "确定",
        ) {
            Text(
                msg,
                color = AppColor.textSub,
                fontSize = AppTypography.size15,
            )
        }
    }

    // Each action hides the sheet before starting the launcher, so the sheet is not left open
    // behind the picker or camera.
    if (showSheet) {
        CommonMediaSourceSheet(
            visible = showSheet,
            title = "添加图片视频",
            onDismiss = { showSheet = false },
            onAlbum = {
                showSheet = false
                launcher.pickAlbum()
            },
            onPhoto = {
                showSheet = false
                launcher.takePhoto()
            },
            onVideo = {
                showSheet = false
                launcher.captureVideo()
            },
        )
    }
}
