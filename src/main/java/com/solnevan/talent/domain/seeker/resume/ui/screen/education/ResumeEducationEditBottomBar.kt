/*
 * Renders the bottom action bar of the education edit screen as a full-width row with an optional
 * delete box and a save button. The delete box appears only for an existing entry. It calls the
 * view model's deleteEducation and then onBack. Save forwards the id, the view model and every
 * form state holder to handleSave, and it stays disabled while the observed UI state reports
 * isSaving.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.ui.screen.ResumeEditPrimaryButton
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The caller owns every delegate. This function reads only stateDelegate and forwards the rest
 * unchanged, so handleSave sees whatever the form fields hold at click time.
 */
@Composable
internal fun ResumeEducationEditBottomBar(
    educationId: Int,
    viewModel: ResumeViewModel,
    onBack: () -> Unit,
    schoolNameDelegate: MutableState<String>,
    majorNameDelegate: MutableState<String>,
    eduIdDelegate: MutableIntState,
    startDateDelegate: MutableState<String>,
    endDateDelegate: MutableState<String>,
    schoolIdDelegate: MutableIntState,
    educationCnDelegate: MutableState<String>,
    stateDelegate: State<ResumeUiState>,
    errorMessageDelegate: MutableState<String>,
) {
    // Reading through the delegate makes the row recompose when the UI state changes, which is
    // what flips the save button's enabled flag.
    val state by stateDelegate
    // navigationBarsPadding comes after background, so the card colour extends behind the system
    // navigation bar while the buttons stay above it.
    Row(
        Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // An id of zero or below means an unsaved entry with nothing to delete. For example, id 0
        // shows only save, while id 5 shows both buttons.
        if (educationId > 0) {
            Box(
                Modifier
                    .width(104.dp)
                    .height(56.dp)
                    .border(0.7.dp, eduPrimary, RoundedCornerShape(8.dp))
                    .clickable {
                        // onBack runs straight after the delete call, and nothing here checks a
                        // result before leaving the screen.
                        viewModel.deleteEducation(educationId)
                        onBack()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "删除",
                    color = eduPrimary,
                    fontSize = AppTypography.size17,
                    fontWeight = AppTypography.weightSemiBold,
                )
            }
        }
        // weight(1f) gives save the width left after the fixed 104dp delete box and 12dp gap, or
        // the whole row when no delete box is shown.
        ResumeEditPrimaryButton(
            "保存",
            Modifier
                .weight(1f)
                .height(56.dp),
            enabled = !state.isSaving,
            onClick = {
                handleSave(
                    educationId,
                    viewModel,
                    schoolNameDelegate,
                    majorNameDelegate,
                    eduIdDelegate,
                    startDateDelegate,
                    endDateDelegate,
                    errorMessageDelegate,
                    schoolIdDelegate,
                    educationCnDelegate,
                )
            },
        )
    }
}
