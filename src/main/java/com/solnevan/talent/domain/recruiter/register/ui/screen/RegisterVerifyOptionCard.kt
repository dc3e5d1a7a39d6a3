/*
 * Renders one tappable card for choosing a verification method during recruiter registration. A
 * rounded, clipped box stacks up to three corner badges over a row that holds the title, an
 * optional description and a trailing arrow icon. The last-used badge depends on the caller's
 * flag. The promo badge depends on verifyType. The tag badge depends on the option's icon text or
 * speed, and its color comes from verifyOptionTagColor.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.recruiter.register.model.VerifyOption
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The whole card is a single click target, and onClick receives no data, so the caller must
 * already know which option this card shows.
 */
@Composable
internal fun VerifyOptionCard(
    option: VerifyOption,
    lastUsed: Boolean = false,
    onClick: () -> Unit,
) {
    // The icon text takes precedence; the speed label is shown when it is missing or blank.
    val tagText = option.iconChar.orEmpty().ifBlank { option.speed }
    // Box draws its children in declaration order, so each later badge paints over earlier ones.
    // Clipping comes before background and clickable so that both the fill and the touch ripple
    // follow the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(AppColor.bgPage)
            .clickable(onClick = onClick),
    ) {
        // This badge rounds only its top-start and bottom-end corners, which lets it fit into the
        // card's rounded top-left corner.
        if (lastUsed) {
            Text(
                text = "上次使用过",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .background(Color(0xFFFE7B43), RoundedCornerShape(topStart = 5.dp, bottomEnd = 5.dp))
                    .padding(horizontal = 8.dp),
                color = Color.White,
                fontSize = AppTypography.size12,
            )
        }
        // This badge appears only when verifyType equals 3. Its outer end padding of 24dp keeps it
        // off the right edge, where the tag badge, drawn after it at the same corner, sits on top.
        if (option.verifyType == 3) {
            Text(
                text = "仅需两步，无需上传资料",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 24.dp)
                    .background(Color(0xFF9BCFA8), RoundedCornerShape(topEnd = 5.dp, bottomStart = 5.dp))
                    .padding(start = 12.dp, end = 20.dp),
                color = Color.White,
                fontSize = AppTypography.size12,
            )
        }
        // When iconChar and speed are both blank, no tag is drawn at all.
        if (tagText.isNotBlank()) {
            Text(
                text = tagText,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(verifyOptionTagColor(option), RoundedCornerShape(topEnd = 5.dp, bottomStart = 5.dp))
                    .padding(horizontal = 8.dp),
                color = Color.White,
                fontSize = AppTypography.size12,
            )
        }
        // Badges in a Box take no layout space, so the 20dp top padding is all that keeps the
        // title clear of them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 74.dp)
                .padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the arrow does not use, which keeps
            // the arrow at the end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = option.title,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size14,
                )
                // Skipping a blank description also avoids leaving an empty 3dp gap under the
                // title.
                if (option.optionDesc.isNotBlank()) {
                    Text(
                        text = option.optionDesc,
                        modifier = Modifier.padding(top = 3.dp),
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size12,
                        lineHeight = AppTypography.size17,
                    )
                }
            }
            AppAssetIcon(
                R.drawable.legacy_icon_item_toright,
                modifier = Modifier.size(14.dp),
            )
        }
    }
}

// Uses the option's bgColor when it parses, otherwise a default green.
private fun verifyOptionTagColor(option: VerifyOption): Color {
    // A null bgColor is handled the same way as a blank one.
    val raw = option.bgColor.orEmpty()
    if (raw.isNotBlank()) {
        // parseColor throws for strings it cannot read, and runCatching catches that. On success,
        // the return inside the inline onSuccess leaves the function early; for example, "#FF0000"
        // yields red.
        runCatching { Color(AndroidColor.parseColor(raw)) }.onSuccess { return it }
    }
    // This fallback green is used both when bgColor is blank and when it fails to parse.
    return Color(0xFF41A759)
}
