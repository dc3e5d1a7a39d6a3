/*
 * Draws shared rows for a company profile screen: a completion progress bar, a tappable navigation
 * row, and a read-only locked row. The three colour getters read AppColor on every access and are
 * marked composable, so they can only be used inside composable code. The row functions hold no
 * state. Each emits its Row and then a HorizontalDivider as sibling nodes, so the caller's layout
 * decides how they stack.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.ui.components.AppLockIcon
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 公司資料頁共用 UI：完成度進度條、可點導航列（右箭頭）、鎖定列（鎖頭圖示）。
 *   - [CompletionBar]：完成度標籤 + 進度條
 *   - [NavRow]：可點列，右側為文字值或 [imageUrl] 的 52×52 縮圖
 *   - [LockedRow]：不可編輯的唯讀列
 */

private val ciLine: Color
    /**
     * Being a composable getter, this is looked up on each read instead of being stored once at
     * file load.
     */
    @Composable get() = AppColor.line

private val ciText: Color
    @Composable get() = AppColor.textDark

private val ciMuted: Color
    @Composable get() = AppColor.textMuted

/**
 * 完成度進度條：上方「完成度$percent%」標籤，下方高 13、圓角 7 的灰軌條，
 * 以 primary 色填入 percent（限制於 0..100）的寬度比例。
 */
@Composable
fun CompletionBar(percent: Int) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label prints percent exactly as passed, so 150 shows as 150%; only the bar width
        // below is clamped.
        Text(
            text = "完成度${percent}%",
            color = ciText,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold,
        )
        Spacer(Modifier.height(8.dp))
        Box(
            Modifier
                .fillMaxWidth()
                .height(13.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(AppColor.bgInput),
            contentAlignment = Alignment.TopStart,
        ) {
            // Clamping then scaling turns 42 into 0.42 of the track, 150 into 1.0 (full) and -5
            // into 0.0 (empty fill).
            val pct = percent.coerceIn(0, 100).toFloat() / 100f
            // The fill uses the track's own 7dp clip, so its leading end stays rounded; at a
            // fraction of 0 it has no width and nothing is drawn.
            Box(Modifier.fillMaxWidth(pct).height(13.dp).clip(RoundedCornerShape(7.dp)).background(AppColor.primary))
        }
    }
}

/**
 * 可點導航列：左 label，右側為值欄與右箭頭，整列可點（[onClick]），底部分隔線。
 * [imageUrl] 為空時值欄顯示 [value]（空值時改顯示 [hint]）；有 [imageUrl] 時值欄改為
 * 52×52、圓角 8 的縮圖，列高由 64 加高為 82。
 */
@Composable
fun NavRow(label: String, value: String, hint: String? = "", imageUrl: String? = null, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(if (!imageUrl.isNullOrBlank()) 82.dp else 64.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, color = ciMuted, fontSize = AppTypography.size15)
        // The weighted spacer takes the leftover width, pushing the value and arrow to the right
        // edge.
        Spacer(Modifier.weight(1f))
        // 值欄：有 [imageUrl] 時顯示縮圖，否則顯示文字值（空值時顯示 [hint]）。
        if (!imageUrl.isNullOrBlank()) {
            // A null contentDescription leaves the image unlabelled for accessibility services,
            // and Crop fills the 52dp square by trimming overflow.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.size(52.dp).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
        } else {
            // hint is nullable, so a null hint falls back to an empty string below; with the
            // default hint, a blank value shows nothing.
            val shown = if (value.isBlank()) hint else value
            // A blank value draws the hint in the dark text colour, while a non-blank value is
            // drawn muted.
            Text(
                text = shown ?: "",
                color = if (value.isBlank()) ciText else ciMuted,
                fontSize = AppTypography.size15,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        AppRightArrow()
    }
    // Placing the divider outside the Row keeps it out of the clickable area and lets it span the
    // full width, without the 16dp padding.
    HorizontalDivider(thickness = 0.5.dp, color = ciLine)
}

/**
 * 鎖定列：高 64，左 label、右側唯讀值（空值顯示「—」）與鎖頭圖示，底部分隔線。
 */
@Composable
fun LockedRow(label: String, value: String) {
    // This row has no clickable modifier, so taps do nothing.
    Row(
        Modifier.fillMaxWidth().height(64.dp).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, color = ciMuted, fontSize = AppTypography.size15)
        Spacer(Modifier.weight(1f))
        // ifBlank treats an empty or whitespace-only value as missing and shows the dash instead.
        Text(
            text = value.ifBlank { "—" },
            color = ciMuted,
            fontSize = AppTypography.size15,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        AppLockIcon()
    }
    HorizontalDivider(thickness = 0.5.dp, color = ciLine)
}
