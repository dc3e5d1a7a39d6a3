/*
 * Shows the start-date sheet, end-date sheet or degree picker for each flag the caller sets, seeds
 * each with current values, and passes dismiss and confirm back to the caller, which owns all
 * visibility and selection state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.model.DictItem

@Composable
internal fun ResumeEditDialogHost(
    showStart: Boolean,
    showEnd: Boolean,
    showDegree: Boolean,
    educationLevels: List<DictItem>,
    degreeIndex: Int,
    degreeEnabled: Boolean,
    startDate: String,
    endDate: String,
    onDismissStart: () -> Unit,
    onConfirmStart: (String) -> Unit,
    onDismissEnd: () -> Unit,
    onConfirmEnd: (String) -> Unit,
    onDismissDegree: () -> Unit,
    onConfirmDegree: (DictItem) -> Unit,
) {
    // Each flag is checked on its own, so several pickers can be composed at once if the caller
    // sets more than one.
    if (showStart) EduTimePickerSheet(mode = EduTimeMode.START, initialYm = startDate, onDismiss = onDismissStart, onConfirm = onConfirmStart)
    if (showEnd) {
        // The end sheet also receives the current start date through minYmExclusive.
        EduTimePickerSheet(
            mode = EduTimeMode.END,
            initialYm = endDate,
            minYm = startDate,
            onDismiss = onDismissEnd,
            onConfirm = onConfirmEnd,
        )
    }
    if (showDegree) {
        EduDegreePickerDialog(
            levels = educationLevels,
            selectedId = educationLevels.getOrNull(degreeIndex)?.id ?: 0,
            isLoading = !degreeEnabled,
            onDismiss = onDismissDegree,
            onConfirm = onConfirmDegree,
        )
    }
}
