/*
 * Binds resume detail, UI state and share visibility to the top bar. The title is built from the
 * detail's fullname when it is present, or a fixed fallback otherwise. The liked flag mirrors
 * isFavorited from uiState, and the like action toggles it through the view model.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeUiState
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel

@Composable
internal fun SeekerResumeTopBarContent(
    detail: SeekerResumeDetail?,
    viewModel: SeekerResumeViewModel,
    onBack: () -> Unit,
    titleAlpha: State<Float>,
    uiState: State<SeekerResumeUiState>,
    showShare: MutableState<Boolean>,
) {
    // Share sets showShare to true only when the detail yields non-null web page share data. A
    // null detail or missing share data shows a toast instead and leaves showShare unchanged.
    SeekerResumeTopBar(
        title = detail?.fullname?.let { name -> "$name 的简历" } ?: "简历详情",
        alpha = titleAlpha.value,
        onBack = onBack,
        onLike = viewModel::toggleFavorite,
        // The more button has no action bound
        onReport = { },
        onShare = {
            val share = detail?.shareData?.toWebPageOrNull()
            if (share != null) showShare.value = true
            else AppToast.show("暂无可分享链接")
        },
        liked = uiState.value.isFavorited,
    )
}
