/*
 * Renders one row of secondary text: an optional city, a spacer and an optional company name,
 * skipping any blank part. Only the company name reacts to taps, and only when clickable is true.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ActivityCompanyMetaLine(
    cityName: String,
    companyName: String,
    clickable: Boolean,
    onCompanyClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The city is not weighted, so the row measures it first and it keeps its full width,
        // which can shrink the company name.
        if (cityName.isNotBlank()) {
            Text(
                text = cityName,
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Separator shown only when both parts are present
        if (cityName.isNotBlank() && companyName.isNotBlank()) {
            // The gap is two spaces at the same font size, so it scales with the text.
            Text("  ", color = AppColor.textSub, fontSize = AppTypography.size14)
        }
        if (companyName.isNotBlank()) {
            // weight(1f, fill = false) caps the name at the remaining width so it can ellipsize,
            // without stretching a short name.
            Text(
                text = companyName,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .clickable(enabled = clickable, onClick = onCompanyClick),
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
