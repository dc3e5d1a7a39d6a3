/*
 * Builds a factory that takes a job detail, two job-id callbacks, the detail UI state and a shared
 * flag, and returns a composable row of three right-aligned actions: refresh, precision reach and
 * promote. Refresh only sets the caller-owned showRefreshMethods flag to true when the job is
 * active, and otherwise shows a toast. The other two buttons read the job id from uiState at click
 * time and pass it to their callbacks.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailUiState

/**
 * The outer lambda only captures its arguments; the remember calls run when the returned
 * composable is invoked inside composition.
 */
internal val RecruiterJobActionRowContent: (
    CompanyJobDetail,
    (Int) -> Unit,
    State<RecruiterJobDetailUiState>,
    (Int) -> Unit,
    MutableState<Boolean>,
) -> @Composable () -> Unit = { detail, onPrecisionReach, uiState, onPromote, showRefreshMethods ->
    {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Refreshing is only offered for jobs that are currently open
            val onRefresh = remember(detail) {
                {
                    // isActive is read from the detail captured under remember(detail), so a new
                    // detail object rebuilds this handler with the current status.
                    if (detail.isActive) {
                        showRefreshMethods.value = true
                    } else {
                        AppToast.show("请先开放后再刷新")
                    }
                }
            }
            JobPreviewAction(
                text = "刷新",
                onClick = onRefresh,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Keys are the callback and the State holder, not its value, so the lambda survives
            // state changes while uiState.value still yields the latest jobId on each click.
            val onPrecision = remember(onPrecisionReach, uiState) {
                {
                    onPrecisionReach(uiState.value.jobId)
                }
            }
            JobPreviewAction(
                text = "精准触达",
                onClick = onPrecision,
            )
            Spacer(modifier = Modifier.width(8.dp))
            val onPromoteClick = remember(onPromote, uiState) {
                {
                    onPromote(uiState.value.jobId)
                }
            }
            JobPreviewAction(
                text = "推广",
                onClick = onPromoteClick,
            )
        }
    }
}
