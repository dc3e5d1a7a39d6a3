/*
 * Draws a full-width row of stat columns, each showing a bold value above a smaller label, from a
 * list of (value, label) pairs. Tapping a column reports its position in the list to onItemClick,
 * so callers map that index back to their own data.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * onItemClick defaults to a no-op, so rows built without a handler still accept taps but do
 * nothing.
 */
@Composable
fun MineStatRow(
    stats: List<Pair<String, String>>,
    topPadding: Dp,
    onItemClick: (Int) -> Unit = {}
) {
    // An empty stats list yields an empty row that still takes the top padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPadding),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Each pair is read as value first, label second; for [("12","Posts"),("3","Likes")] the
        // first column shows 12 above Posts, and a tap on it passes index 0.
        stats.forEachIndexed { index, item ->
            val (value, label) = item
            // weight(1f) splits the row width equally among columns, so with three stats each
            // takes a third whatever its text length, and the whole column is the click target.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onItemClick(index) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = value,
                    color = mineText,
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightBold,
                    lineHeight = AppTypography.size18
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = label,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size12,
                    lineHeight = AppTypography.size12
                )
            }
        }
    }
}
