/*
 * Composable page for the job selection step of resume registration. It reads the view model's
 * state, auto-opens a job type dialog when registration is ready and workJobId is still 0, and the
 * top-bar action can reopen that dialog. The bottom button calls nextWorkJob, and JobStep renders
 * the body. A local flag controls whether the dialog shows; the effect, the top action and the
 * dialog callbacks all write to it.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 职位选择 — 2002
 */
@Composable
fun ResumeRegisterJobPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
    onOpenCustomJob: () -> Unit,
) {
    // Held with remember, not rememberSaveable, so the flag resets when the page is recreated, for
    // example on rotation.
    var showWorkJobTypePicker by remember { mutableStateOf(false) }
    val state by viewModel.state.collectAsState()

    // Open the job type picker once registration is ready and no job has been chosen yet.
    LaunchedEffect(state.registrationReady, state.workJobId) {
        // The effect reruns only when one of its two keys changes. If the user dismisses the
        // dialog while workJobId is still 0, it does not reopen until registrationReady or
        // workJobId changes.
        if (state.registrationReady && state.workJobId == 0) {
            showWorkJobTypePicker = true
        }
    }

    ResumeRegisterPageScaffold(
        step = RegisterStep.Job,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = remember(viewModel) {
            { _: RegisterUiState ->
                viewModel.nextWorkJob()
            }
        },
        topActions = { current ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable { showWorkJobTypePicker = true }
                    .padding(horizontal = 8.dp, vertical = 10.dp),
            ) {
                AppAssetIcon(R.drawable.legacy_ic_switch_ar, modifier = Modifier.size(16.dp))
                // The label reads "其他职位" only when jobIndustryType is 1; any other value shows
                // "宠物职位".
                Text(
                    text = if (current.jobIndustryType == 1) "其他职位" else "宠物职位",
                    color = registerRed,
                    fontSize = AppTypography.size14,
                    fontWeight = AppTypography.weightSemiBold,
                )
            }
        },
    ) { current ->
        JobStep(
            state = current,
            vm = viewModel,
            onOpenCustomJob = onOpenCustomJob,
        )
    }

    if (showWorkJobTypePicker) {
        // onSelect hides the dialog before passing the chosen type to selectJobType.
        RegisterJobTypeDialog(
            onDismiss = { showWorkJobTypePicker = false },
            onSelect = { type ->
                showWorkJobTypePicker = false
                viewModel.selectJobType(type)
            },
        )
    }
}
