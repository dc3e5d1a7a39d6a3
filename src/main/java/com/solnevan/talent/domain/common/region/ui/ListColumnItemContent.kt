/*
 * Renders the entry at a given index by handing it, possibly null, to the supplied composable.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ListColumnItemContent(
    private val items: List<Any?>,
    private val itemContent: @Composable (Any?) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        itemContent(items[index])
    }
}
