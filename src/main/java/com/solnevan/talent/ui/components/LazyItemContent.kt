/*
 * Adapts a per-item composable into an index-based lazy-list item body by passing items[index] to
 * itemContent.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LazyItemContent(private val items: List<Any?>, private val itemContent: @Composable (Any?) -> Unit) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope, index: Int
    ) {
        itemContent(items[index])
    }
}
