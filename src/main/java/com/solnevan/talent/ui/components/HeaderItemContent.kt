/*
 * Wraps a header composable so it can be called as lazy-list item content; the item scope passed
 * in is ignored.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * LazyColumn header item content.
 */
@Suppress("FunctionName")
internal class HeaderItemContent(private val headerContent: @Composable () -> Unit) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The header runs without the item scope, so it cannot use scope-bound modifiers.
        headerContent()
    }
}
