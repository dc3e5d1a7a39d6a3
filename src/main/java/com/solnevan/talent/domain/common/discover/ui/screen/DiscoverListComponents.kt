/*
 * Builds small reusable pieces for discover listing rows: a one-line grey tag chip, a one-line
 * location label preceded by a 13dp pin icon, and a formatter that turns a nullable transfer
 * timestamp into a date string. Both composables cap their text at one line and ellipsize any
 * overflow, so long values never wrap the row. The formatter returns an empty string for missing
 * or non-positive timestamps. Otherwise it normalizes seconds to milliseconds before delegating to
 * DateFormatter.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun TransferInfoTag(
    text: String
) {
    // Clip comes before background so the fill follows the 2dp rounded corners, and padding
    // applied last insets the text inside that fill.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(2.dp))
            .background(AppColor.line)
            .padding(horizontal = 6.dp, vertical = 3.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = AppColor.textSub,
            fontSize = AppTypography.size12,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun TransferLocationText(
    text: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        AppAssetIcon(
            resId = R.drawable.legacy_ic_job_location,
            modifier = Modifier.size(13.dp)
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(
            text = text,
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

internal fun formatTransferTime(timestamp: Long?): String {
    val value = timestamp ?: return ""
    // Zero and negative values are treated like a missing timestamp and also produce an empty
    // string.
    if (value <= 0L) {
        return ""
    }
    // Values below 10^10 are treated as seconds and converted to milliseconds
    val milliseconds = if (value < 10_000_000_000L) {
        value * 1000L
    } else {
        value
    }
    return DateFormatter.format("yyyy/M/d", milliseconds)
}
