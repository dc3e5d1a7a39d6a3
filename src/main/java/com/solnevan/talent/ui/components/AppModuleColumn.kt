package com.solnevan.talent.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solnevan.talent.ui.theme.AppSpacing

/**
 * Consistent vertical module spacing. Use when a page contains multiple
 * cards/modules that need the same gap.
 */
@Composable
fun AppModuleColumn(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The gap goes only between children, never before the first or after the last. Full width
    // applies within any size the caller's modifier already set.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.moduleGap),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}
