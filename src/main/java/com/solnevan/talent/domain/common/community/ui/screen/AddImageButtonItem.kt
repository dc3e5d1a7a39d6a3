/*
 * Renders the add-image button as a grid cell, passing the picker callback through unchanged.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.AddImageButtonItem(imagePicker: () -> Unit) {
    AddImageButton(imagePicker)
}
