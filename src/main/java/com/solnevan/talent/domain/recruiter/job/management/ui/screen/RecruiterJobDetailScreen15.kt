/*
 * Shows a single text line inside a dialog column, built from the view model's online notice and
 * the current UI state.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailUiState
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun ColumnScope.RecruiterJobDetailOnlineDialogContent(
    viewModel: RecruiterJobDetailViewModel,
    uiState: State<RecruiterJobDetailUiState>,
) {
    // When shareAfterOpen is set, a fixed notice about opening the job before sharing is prepended
    // with no separator; otherwise the prefix is empty and only onlineNotice() appears.
    Text(
        text = (if (uiState.value.shareAfterOpen) "职位尚未开放，开放后才能分享。" else "") + viewModel.onlineNotice(),
        color = AppColor.textSub,
        fontSize = AppTypography.size15
    )
}
