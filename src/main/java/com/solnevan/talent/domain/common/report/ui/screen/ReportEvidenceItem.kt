/*
 * Renders a thin divider followed by the evidence image section as one lazy list item, with the
 * image list kept in a caller-owned state. Adding images is left to the supplied picker callback,
 * while removal is handled here by replacing the list.
 */
package com.solnevan.talent.domain.common.report.ui.screen

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor

/**
 * 分隔线 + 举报证据图片区。
 */

internal class ReportEvidenceItem(
    private val imagePicker: () -> Unit,
    private val images: MutableState<List<Uri>>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
        val currentImages = images.value
        // Filtering builds a new list, so the state gets a new value and observers recompose.
        // Every equal entry is dropped, e.g. removing a from [a, b, a] leaves [b].
        val onRemoveImage =
            remember {
                { uri: Uri ->
                    images.value = images.value.filter { it != uri }
                }
            }
        // This item never appends to images; adding relies entirely on the picker callback.
        EvidenceSection(
            images = currentImages,
            onAdd = imagePicker,
            onRemove = onRemoveImage,
        )
    }
}
