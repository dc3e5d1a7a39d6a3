/*
 * Draws the bottom action bar of the training edit screen: an optional outlined delete box and a
 * save button in one row. Delete sends trainingId to the view model and then leaves through
 * onBack. Save runs a ResumeTrainingEditContent7SaveAction built from the form's state holders and
 * kept across recompositions by remember. The save button reads state.value.isSaving during
 * composition, so it is disabled while that flag is set.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.ui.screen.ResumeEditPrimaryButton
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.eduPrimary
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * ═══════════════════════════════════════════════════════════
 * Row — Delete (id > 0 only) + Save button
 * ═══════════════════════════════════════════════════════════
 */
@Composable
internal fun ResumeTrainingEditContent7(
    trainingId: Int,
    viewModel: ResumeViewModel,
    onBack: () -> Unit,
    organization: MutableState<String>,
    course: MutableState<String>,
    startDate: MutableState<String>,
    isCurrent: MutableIntState,
    endDate: MutableState<String>,
    certificate: MutableState<String>,
    description: MutableState<String>,
    state: State<ResumeUiState>,
    errorMessage: MutableState<String>,
) {
    // navigationBarsPadding comes before the inner padding, so the card background reaches behind
    // the system navigation bar while the buttons sit above it with a further inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Only a positive trainingId gets a delete box; with 0 or below, the row holds just the
        // save button.
        if (trainingId > 0) {
            // With trainingId 5 the row is a 104dp delete box, a 12dp gap, and save taking the
            // remaining width at the same 56dp height.
            Box(
                modifier = Modifier
                    .width(104.dp)
                    .height(56.dp)
                    .border(0.7.dp, eduPrimary, RoundedCornerShape(8.dp))
                    .clickable {
                        // The deletion is requested before onBack runs, while this screen is still
                        // composed.
                        viewModel.deleteTraining(trainingId)
                        onBack()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "删除",
                    color = eduPrimary,
                    fontSize = AppTypography.size17,
                    fontWeight = AppTypography.weightSemiBold,
                )
            }
        }

        // weight(1f) makes save fill whatever width the optional delete box leaves.
        ResumeEditPrimaryButton(
            text = "保存",
            modifier = Modifier
                .weight(1f)
                .height(56.dp),
            enabled = !state.value.isSaving,
            onClick = remember(
                organization, course, startDate, isCurrent, endDate,
                certificate, description, trainingId, viewModel,
            ) {
                // The action receives the MutableState holders themselves, not their current
                // values, so whatever handleSave reads from them reflects edits made after
                // remember built it. remember rebuilds the action only when a key such as
                // trainingId or a holder instance changes.
                ResumeTrainingEditContent7SaveAction(
                    trainingId = trainingId,
                    viewModel = viewModel,
                    organization = organization,
                    course = course,
                    startDate = startDate,
                    isCurrent = isCurrent,
                    endDate = endDate,
                    errorMessage = errorMessage,
                    certificate = certificate,
                    description = description,
                )
            },
        )
    }
}
