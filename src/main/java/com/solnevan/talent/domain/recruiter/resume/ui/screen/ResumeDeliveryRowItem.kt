/*
 * Renders one resume delivery row with two actions: a click that opens the resume, and a rejection
 * control that asks the view model to select that delivery for rejection. Both lambdas are
 * remembered, so recompositions reuse them until the item or its handler changes.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesUiState
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel

internal class ResumeDeliveryRowItem(
    private val onResumeClick: (DeliveryItem) -> Unit,
    private val viewModel: ReceivedResumesViewModel,
    private val uiState: State<ReceivedResumesUiState>,
) {
    @Composable
    operator fun invoke(item: DeliveryItem) {
        val onClick = remember(item, onResumeClick) {
            {
                // Items without a positive resumeId ignore clicks, so an id of zero or below never
                // reaches onResumeClick.
                if (item.resumeId > 0) {
                    onResumeClick(item)
                }
            }
        }
        val onReject = remember(viewModel, item) {
            {
                viewModel.selectRejection(item)
            }
        }
        // Reading uiState.value here makes the row recompose when isUpdatingRejection changes,
        // which disables the rejection control while an update is running.
        DeliveryRow(
            item = item,
            onClick = onClick,
            onRejectionClick = onReject,
            rejectionEnabled = !uiState.value.isUpdatingRejection,
        )
    }
}
