/*
 * Renders a row of text tabs in which the selected tab is shown bold, in the primary color, with a
 * short underline bar. The caller owns the selection. The row only reads the selected index and
 * reports taps through onSelect with the tapped index, so the highlight changes once the caller
 * passes a new value.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun AppUnderlineTabs(
    titles: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(AppColor.bgCard),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each title gets an equal share of the row width through weight, and the whole 48 dp cell
        // is tappable, not just the text. If selected matches no index, for example -1, no tab is
        // highlighted.
        titles.forEachIndexed { index, title ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clickable { onSelect(index) },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = title,
                    color = if (selected == index) AppColor.primary else AppColor.textSub,
                    fontSize = AppTypography.size14,
                    fontWeight = if (selected == index) AppTypography.weightBold else AppTypography.weightRegular
                )
                Spacer(modifier = Modifier.height(7.dp))
                // Unselected tabs keep a transparent bar of the same size, so their text sits at
                // the same height as the selected tab's.
                Box(
                    modifier = Modifier
                        .width(24.dp)
                        .height(2.dp)
                        .background(if (selected == index) AppColor.primary else Color.Transparent),
                )
            }
        }
    }
}
