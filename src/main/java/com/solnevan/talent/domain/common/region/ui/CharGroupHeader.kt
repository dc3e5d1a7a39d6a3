/*
 * Draws the heading row for one CharGroup, showing its char value in bold at the app's main text
 * colour. Unlike the city section classes, it takes no selection inputs and handles no clicks.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.CharGroup
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

internal class CharGroupHeader(
    private val group: CharGroup
) {
    @Composable
    fun androidx.compose.foundation.lazy.LazyItemScope.Content() {
        Text(
            text = group.char,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold
        )
    }
}
