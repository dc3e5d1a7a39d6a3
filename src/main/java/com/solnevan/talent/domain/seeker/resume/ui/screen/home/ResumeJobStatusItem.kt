package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * Lazy list item that shows the job status card; a tap opens the job status dialog.
 */
@Composable
internal fun LazyItemScope.ResumeHomeJobStatusItem(
    state: State<ResumeUiState>,
    showJobStatusDialog: MutableState<Boolean>,
) {
    val basic = state.value.home?.basic
    // A missing or blank jobStatusCn shows the prompt text instead, so the card text is never
    // blank.
    val jobStatusText = basic
        ?.jobStatusCn
        ?.takeIf { cn -> cn.isNotBlank() } ?: "点击设置求职状态"
    // The click lambda is stored once with no change key. It keeps writing to the dialog state
    // captured on first composition.
    val onJobStatusClick = remember { { showJobStatusDialog.value = true } }
    JobStatusCard(jobStatusText, onJobStatusClick)
}
