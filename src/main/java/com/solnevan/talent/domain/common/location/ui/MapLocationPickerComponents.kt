/*
 * Stateless Compose pieces for a map-based address picker: a city-and-keyword search bar, a center
 * pin, zoom and locate buttons, a selectable candidate row and a footer that offers a new address.
 * None of them keeps state of its own. Every value shown arrives as a parameter, and every tap or
 * edit goes out through a callback. The calling screen therefore owns the keyword, the selection
 * and the map camera, and must pass updated values back before any change appears.
 */
package com.solnevan.talent.domain.common.location.ui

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.location.model.MapAddressCandidate
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The text field is controlled: it shows `keyword` and only reports edits through
 * `onKeywordChange`, so if the caller does not feed the new value back, typing leaves the field
 * unchanged.
 */
@Composable
fun SearchBar(
    cityName: String,
    keyword: String,
    onCityClick: () -> Unit,
    onKeywordChange: (String) -> Unit
) {
    // Modifier order matters here: the first padding sits outside the clip and background, so it
    // becomes a margin around the pill, and the last padding insets the content 18dp inside it; a
    // 48dp height with a 24dp corner radius gives fully rounded ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 12.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(AppColor.bgBlock)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the city label and its arrow react to taps; the end padding sits after `clickable`,
        // so it widens the touch area by 8dp.
        Row(
            modifier = Modifier
                .clickable(onClick = onCityClick)
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = cityName.ifBlank { "城市" },
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            Text(
                text = "▼",
                color = AppColor.placeholder,
                fontSize = AppTypography.size12,
                modifier = Modifier.padding(start = 6.dp)
            )
        }
        // A 1dp by 20dp vertical rule with 14dp on each side separates the city selector from the
        // keyword input.
        Box(
            modifier = Modifier
                .padding(horizontal = 14.dp)
                .width(1.dp)
                .height(20.dp)
                .background(AppColor.line)
        )
        // `weight(1f)` gives the input all the width left after the city selector, and the hint
        // and the field are stacked in this one Box, so the hint is drawn behind the input.
        Box(modifier = Modifier.weight(1f)) {
            // The hint is shown whenever the keyword is blank, which also covers whitespace-only
            // input.
            if (keyword.isBlank()) {
                Text(
                    text = "请输入公司名称或详细地址",
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size16,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
            val textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size16)
            // A bare `BasicTextField` draws no placeholder of its own, so the Text above is the
            // only hint; `singleLine` keeps input on one row inside the 48dp bar.
            BasicTextField(
                value = keyword,
                onValueChange = onKeywordChange,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = textStyle,
                cursorBrush = SolidColor(AppColor.primary)
            )
        }
    }
}

/**
 * Draws a 34dp primary-colored circle with a 12dp inner dot and a 10dp by 8dp stem below it; it
 * handles no input, and the caller places it through `modifier`.
 */
@Composable
fun MapPin(modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(AppColor.primary),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(AppColor.bgCard)
            )
        }
        Box(
            modifier = Modifier
                .width(10.dp)
                .height(8.dp)
                .background(AppColor.primary)
        )
    }
}

@Composable
fun MapToolButtons(
    modifier: Modifier = Modifier,
    onZoomIn: () -> Unit,
    onZoomOut: () -> Unit,
    onLocate: () -> Unit
) {
    // The zoom pair and the locate button are stacked with 12dp between them; both are 48dp wide,
    // so End alignment keeps their right edges flush.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.End) {
        // The 88dp height is shared by weight after the 0.5dp divider, so each zoom half is
        // 43.75dp tall.
        Column(
            modifier = Modifier
                .width(48.dp)
                .height(88.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clickable(onClick = onZoomIn),
                contentAlignment = Alignment.Center
            ) {
                Text("+", color = AppColor.textMain, fontSize = AppTypography.size28)
            }
            HorizontalDivider(color = AppColor.line, thickness = 0.5.dp)
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clickable(onClick = onZoomOut),
                contentAlignment = Alignment.Center
            ) {
                Text("-", color = AppColor.textMain, fontSize = AppTypography.size28)
            }
        }
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard)
                .clickable(onClick = onLocate),
            contentAlignment = Alignment.Center
        ) {
            Text("◎", color = AppColor.textMain, fontSize = AppTypography.size24)
        }
    }
}

/**
 * `isSelected` switches the name's color and weight and adds a check badge; the row keeps a fixed
 * 86dp height and the whole row is tappable.
 */
@Composable
fun AddressRow(item: MapAddressCandidate, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(86.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text column takes whatever width the optional 32dp badge leaves, and the name and
        // the detail are each cut to one line with an ellipsis.
        Column(horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
            Text(
                text = item.name,
                color = if (isSelected) AppColor.primary else AppColor.textMain,
                fontSize = AppTypography.size18,
                fontWeight = if (isSelected) AppTypography.weightBold else AppTypography.weightMedium,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(7.dp))
            Text(
                text = item.detail,
                color = AppColor.textSub,
                fontSize = AppTypography.size15,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
        // The badge is composed only for the selected row, so unselected rows give the full width
        // to their text.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(AppColor.primary),
                contentAlignment = Alignment.Center
            ) {
                Text("✓", color = Color.White, fontSize = AppTypography.size18, fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
fun NewAddressFooter(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 30.dp, bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The hint is split into three lines by embedded newlines, and the line height is set
        // explicitly so the spacing does not depend on the default style.
        Text(
            text = "找不到地址？\n请尝试输入写字楼、小区名、公司名\n详细地址(如门牌号)可稍后输入",
            color = AppColor.placeholder,
            fontSize = AppTypography.size14,
            lineHeight = AppTypography.size22
        )
        // `clickable` comes after `clip` so the ripple follows the 13dp rounded shape, and before
        // the inner padding so the padded area is part of the tap target.
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(AppColor.primary)
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Text("新增地址", color = Color.White, fontSize = AppTypography.size14, fontWeight = AppTypography.weightMedium)
        }
    }
}
