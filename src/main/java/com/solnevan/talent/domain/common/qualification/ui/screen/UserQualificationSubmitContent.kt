/*
 * Draws the bottom submit bar for the qualification form. It reads the busy flag and certificate
 * image from the observed UI state and sends taps to the view model's submit. Reading
 * uiState.value during composition makes the bar recompose when that state changes. This keeps the
 * label and enabled flag current.
 */
package com.solnevan.talent.domain.common.qualification.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationUiState
import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationViewModel
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.theme.AppColor

internal class UserQualificationSubmitContent(
    private val canEdit: Boolean,
    private val viewModel: UserQualificationViewModel,
    private val uiState: State<UserQualificationUiState>,
) {
    @Composable
    operator fun invoke() {
        // When canEdit is false the whole bar, including its background and padding, is left out
        // of the layout.
        if (canEdit) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // The label switches to the in-progress text while isBusy is true and shows the
                // submit text otherwise.
                val label = if (uiState.value.isBusy) "提交中..." else "提交认证"
                // Submitting needs a certificate image and no request in flight
                val enabled = !uiState.value.isBusy && uiState.value.certImage.isNotBlank()
                // For example, with a certificate image set and isBusy false the button is
                // enabled; once submit sets isBusy, it shows the in-progress label and disables.
                AppPrimaryButton(
                    text = label,
                    onClick = viewModel::submit,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                )
            }
        }
    }

}
