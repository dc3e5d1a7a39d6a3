/*
 * Renders the add-photo grid cell. It hands the current upload flag from the shared UI state,
 * along with the picker callback, to AddPhotoButton.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoUiState

internal class AddPhotoItem(
    private val envPicker: () -> Unit,
    private val uiState: State<CompanyInfoUiState>,
) {
    /**
     * Reads uiState.value during composition, so the button recomposes whenever isUploading
     * changes.
     */
    @Composable
    fun LazyGridItemScope.Content() =
        AddPhotoButton(uiState.value.isUploading, envPicker)
}
