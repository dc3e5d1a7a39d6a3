/*
 * Lays out the attached support files as thumbnails inside a flow row, followed by an add tile
 * while there is room. Because invoke is an extension on FlowRowScope, it must be called from
 * inside a FlowRow content block. Files come from the observed UI state. Removal goes to the view
 * model by list index, and adding goes through the pickSupport callback.
 */
package com.solnevan.talent.domain.common.qualification.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationUiState
import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationViewModel
import com.solnevan.talent.ui.theme.AppColor

internal class UserQualificationSupportContent(
    private val canEdit: Boolean,
    private val pickSupport: () -> Unit,
    private val uiState: State<UserQualificationUiState>,
    private val viewModel: UserQualificationViewModel,
) {
    @Composable
    operator fun FlowRowScope.invoke() {
        // The index is the item's position in the supportFiles list read in this composition, and
        // that position is what removeSupport receives when the badge is tapped.
        uiState.value.supportFiles.forEachIndexed { index, item ->
            Box(contentAlignment = Alignment.TopStart) {
                // Media type 2 shows its cover image, falling back to the media url when no cover is set
                val imageUrl = if (item.mediaType == 2) {
                    item.coverUrl.ifBlank { item.mediaUrl }
                } else {
                    item.mediaUrl
                }
                // Existing thumbnails are passed muted = false and an empty click handler, so only
                // the remove badge reacts to taps.
                UploadThumb(
                    imageUrl = imageUrl,
                    muted = false,
                    onClick = {},
                )
                // In read-only mode the remove badge is omitted and the thumbnails are display
                // only.
                if (canEdit) {
                    Text(
                        text = "×",
                        color = Color.White,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .background(AppColor.textMain.copy(alpha = 0.55f))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                            .clickable { viewModel.removeSupport(index) },
                    )
                }
            }
        }
        // The add tile is shown while fewer than 4 support files are attached
        if (canEdit && uiState.value.supportFiles.size < 4) {
            // The add tile gets an empty image url and is muted while isBusy is true. With 3 files
            // it is shown, and after a fourth is added it disappears.
            UploadThumb(
                imageUrl = "",
                muted = uiState.value.isBusy,
                onClick = pickSupport,
            )
        }
    }

}
