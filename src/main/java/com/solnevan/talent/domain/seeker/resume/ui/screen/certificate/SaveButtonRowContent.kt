/*
 * Renders the save action as a text button in a row, and a click calls save with the view model,
 * the onSaved callback, and the current and initial selections. Its enabled flag comes from
 * isSaving in the observed UI state, so a recomposition re-enables it once that flag turns false.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * selected holds the user's current choices and initialSelected holds a second list of choices,
 * and save receives both. This class only forwards the two lists and never writes either one.
 */
private class SaveButtonRowContent(
    private val onSaved: () -> Unit,
    private val viewModel: ResumeViewModel,
    private val state: State<ResumeUiState>,
    private val selected: MutableState<List<SelectedCert>>,
    private val initialSelected: MutableState<List<SelectedCert>>,
) {
    @Composable
    operator fun invoke(
        rs: RowScope
    ) {
        // Because clickable comes before padding, the padded area around the label also accepts
        // taps.
        Text(
            text = "保存",
            color = AppColor.primary,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightMedium,
            modifier = Modifier
                // Saving is disabled while a save is already in progress
                .clickable(
                    enabled = !state.value.isSaving,
                    onClick = {
                        save(
                            onSaved = onSaved,
                            viewModel = viewModel,
                            selected = selected,
                            initialSelected = initialSelected,
                        )
                    },
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp,
                ),
        )
    }
}
