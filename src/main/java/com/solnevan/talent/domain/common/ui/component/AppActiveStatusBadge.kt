/*
 * Renders a small rounded status badge whose label is the status data's title, or the plain text
 * when that title is null or blank. Bullets in the label are stripped and shown as a small dot in
 * the text color. Colors come from strings in the data, parsed by the private helper, with theme
 * colors as fallbacks and always in dark theme.
 */
package com.solnevan.talent.domain.common.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 사용자의 활동 상태를 표시하는 작은 뱃지 컴포넌트
 *
 * @param text 표시할 텍스트
 * @param data 상태 정보 (색상, 제목 등)
 */
@Composable
fun AppActiveStatusBadge(
    text: String,
    data: ActiveStatusData?,
    modifier: Modifier = Modifier
) {
    val title = data?.title?.takeIf { it.isNotBlank() } ?: text
    val hasDot = title.contains("•")
    // Every bullet is removed, so "• Online" yields the label "Online" plus a dot, and a title of
    // only bullets or spaces draws nothing.
    val label = title.replace("•", "").trim()
    if (label.isBlank()) return

    val isDark = androidx.compose.foundation.isSystemInDarkTheme()
    val bg = if (isDark) AppColor.bgInput else data?.backgroundColor.toComposeColorOrNull() ?: AppColor.bgInput
    val textColor = if (isDark) AppColor.textSub else data?.textColor.toComposeColorOrNull() ?: AppColor.textSub
    // Dark theme ignores the data colors entirely; in light theme a missing border color falls
    // back to the background, so the border blends in.
    val border = if (isDark) AppColor.line else data?.borderColor.toComposeColorOrNull() ?: bg

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(3.dp))
            .background(bg)
            .border(0.5.dp, border, RoundedCornerShape(3.dp))
            .padding(horizontal = 5.dp, vertical = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot always sits before the text, wherever the bullet appeared in the title.
        if (hasDot) {
            Box(
                modifier = Modifier
                    .size(3.dp)
                    .clip(CircleShape)
                    .background(textColor),
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        Text(
            text = label,
            color = textColor,
            fontSize = AppTypography.size11,
            lineHeight = AppTypography.size11,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

private fun String?.toComposeColorOrNull(): Color? {
    val value = this?.trim().orEmpty()
    if (value.isEmpty()) return null
    // parseColor throws on strings it cannot read, and runCatching turns that into null so the
    // caller falls back to a theme color; " #FF0000 " is trimmed and parses to red.
    return runCatching { Color(android.graphics.Color.parseColor(value)) }.getOrNull()
}
