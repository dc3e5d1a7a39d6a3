/*
 * Renders the recruiter's job detail page as one of three exclusive states: a centred spinner
 * while loading, a retryable error page when there is no detail, or the shared job content filled
 * with recruiter-specific slots. A toast overlay is drawn on top in any of these states. The toast
 * is driven by two mutable states that the caller owns and toggles.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailUiState
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailViewModel
import com.solnevan.talent.domain.seeker.job.ui.screen.JobContent
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Takes detail and uiState separately, so the loading branch is decided from uiState while the
 * error branch depends only on the detail argument.
 */
@Composable
private fun RecruiterJobDetailRoot(
    padding: PaddingValues,
    detail: CompanyJobDetail?,
    viewModel: RecruiterJobDetailViewModel,
    uiState: State<RecruiterJobDetailUiState>,
    onPrecisionReach: (Int) -> Unit,
    onPromote: (Int) -> Unit,
    showRefreshMethods: MutableState<Boolean>,
    toastVisible: MutableState<Boolean>,
    toastMsg: MutableState<String>,
) {
    Box(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .background(AppColor.bgPage)
    ) {
        // Loading is checked before detail, so even a non-null detail is hidden behind the spinner
        // while loading is true.
        if (uiState.value.loading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColor.primary
            )
        } else if (detail == null) {
            // Keyed on viewModel, so the retry lambda is rebuilt only when the view model instance
            // changes; retry simply calls loadDetail.
            AppPageErrorState(onRetry = remember(viewModel) { { viewModel.loadDetail() } })
        } else {
            // Arguments are positional: the converted detail, a scroll state kept across
            // recompositions, two remembered no-op callbacks, then the action-row, optional extra
            // and welfare slots, and false.
            JobContent(
                detail.toJobDetail(),
                rememberScrollState(),
                remember { { _: Int -> } },
                remember { { _: Int, _: String, _: String -> } },
                {
                    // Each helper returns a composable lambda that is invoked at once inside the
                    // slot, built from the current parameters on every call.
                    RecruiterJobActionRowContent(detail, onPrecisionReach, uiState, onPromote, showRefreshMethods)()
                },
                // Only job type 2 gets the extra slot
                if (detail.jobType == 2) {
                    { RecruiterJobPartTimeDetailContent(detail)() }
                } else {
                    // A null slot is passed for every jobType other than 2, for example 1 or 3.
                    null
                },
                { RecruiterJobWelfareContent(detail)() },
                false
            )
        }
        // Drawn last inside the Box so it sits above whichever state is shown; it stays until the
        // caller sets toastVisible back to false.
        if (toastVisible.value) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 18.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.Black.copy(alpha = 0.74f))
                    .padding(horizontal = 18.dp, vertical = 9.dp)
            ) {
                Text(
                    text = toastMsg.value,
                    color = Color.White,
                    fontSize = AppTypography.size13
                )
            }
        }
    }
}
