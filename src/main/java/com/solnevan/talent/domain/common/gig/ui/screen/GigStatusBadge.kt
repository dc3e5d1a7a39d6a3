/*
 * Draws a pill-shaped badge for a gig shift status. The text comes from label when one is given
 * and from GigShiftStatus.label otherwise. The colours come from a status lookup that returns the
 * text colour first and the background second.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.gig.model.GigShiftStatus
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun GigShiftStatusBadge(
    status: Int,
    label: String? = null
) {
    // A "closed" label always uses the colours of status 4
    val colors = gigShiftStatusColors(if (label == "已截止") 4 else status)
    // The pair is taken apart in lookup order, so the first colour goes to the text and the second
    // to the background.
    val (color, bg) = colors
    // A given label always wins over the status text, which lets the closed label appear with
    // status 4's colours.
    val text = label ?: GigShiftStatus.label(status)
    Text(
        text = text,
        modifier = Modifier
            .background(bg, RoundedCornerShape(50))
            .padding(horizontal = 9.dp, vertical = 4.dp),
        color = color,
        fontSize = AppTypography.size11,
        fontWeight = AppTypography.weightBold
    )
}

/**
 * Statuses 0 to 5 each have their own pair. Any other value, say 9, falls back to the same muted
 * pair as status 4.
 */
@Composable
private fun gigShiftStatusColors(status: Int): Pair<Color, Color> =
    when (status) {
        0 -> AppColor.warning to AppColor.warningSoft
        1 -> AppColor.info to AppColor.infoSoft
        2 -> AppColor.primary to AppColor.primarySoft
        3 -> AppColor.success to AppColor.successSoft
        4 -> AppColor.textSub to AppColor.bgInput
        5 -> AppColor.danger to AppColor.dangerSoft
        else -> AppColor.textSub to AppColor.bgInput
    }
