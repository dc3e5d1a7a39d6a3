/*
 * Renders the image at index as a grid thumbnail whose remove callback calls the view model's
 * removeImage.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.community.ui.viewmodel.CreatePostViewModel

@Composable
fun LazyGridItemScope.ImageThumbItem(items: List<Uri>, viewModel: CreatePostViewModel, index: Int) {
    val uri = items[index]
    // Rebuilt only when the view model or uri changes.
    val onRemove = remember(viewModel, uri) { RemoveImageAction(viewModel, uri) }
    ImageThumb(uri, onRemove)
}
