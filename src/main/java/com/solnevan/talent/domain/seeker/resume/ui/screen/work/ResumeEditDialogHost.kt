/*
 * Shows the dialogs for editing a work entry, each only while its flag is true. The caller holds
 * all the state and gets the user's choices through the callbacks. The flags are checked
 * separately, so the start and end pickers can both be shown at once.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.runtime.Composable

@Composable
internal fun ResumeEditDialogHost(
    showJobTypeDialog: Boolean,
    showStartPicker: Boolean,
    showEndPicker: Boolean,
    startDate: String,
    endDate: String,
    isCurrent: Boolean,
    onDismissJobType: () -> Unit,
    onSelectJobType: (Int) -> Unit,
    onDismissStart: () -> Unit,
    onConfirmStart: (String) -> Unit,
    onDismissEnd: () -> Unit,
    onConfirmEnd: (String, Boolean) -> Unit
) {
    if (showJobTypeDialog) WorkJobTypeDialog(onDismiss = onDismissJobType, onConfirm = onSelectJobType)
    // The start picker drops the Boolean from the confirm callback and passes on only the
    // year-month string.
    if (showStartPicker) WorkTimePickerDialog(
        mode = WorkTimeMode.START,
        initialYm = startDate,
        onDismiss = onDismissStart,
        onConfirm = { ym, _ -> onConfirmStart(ym) }
    )
    // If isCurrent is true, the end picker opens with an empty initial value instead of endDate.
    // startDate and isCurrent are also passed to it, and both confirm values go to onConfirmEnd.
    if (showEndPicker) WorkTimePickerDialog(
        mode = WorkTimeMode.END,
        initialYm = if (isCurrent) "" else endDate,
        startYm = startDate,
        isCurrent = isCurrent,
        onDismiss = onDismissEnd,
        onConfirm = onConfirmEnd
    )
}
