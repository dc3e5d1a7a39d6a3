/*
 * Renders a full-screen form for adding an address. It holds no state of its own: every displayed
 * value comes in as a parameter, and every edit, toggle, pick or save goes back out through a
 * callback, so the caller owns the form state and must feed updated values back in. The public
 * composable stacks a top bar, a region picker row, two text input rows, a default-address switch,
 * a label chip group and a notice. A weighted spacer then pushes the save button to the bottom.
 * Two private helpers share the same 82dp two-line row layout: one is a tappable picker and the
 * other wraps an editable field.
 */
package com.solnevan.talent.domain.common.location.ui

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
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
import com.solnevan.talent.domain.common.address.ui.screen.AddressLabelChipGroup
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Every value parameter pairs with an on… callback, except isPrimary and regionMatching, which
 * only affect what is displayed.
 */
@Composable
fun ManualAddressCreateContent(
    region: String,
    addressLabel: String,
    address: String,
    houseNumber: String,
    addressLabelOptions: List<String>,
    isPrimary: Boolean,
    primaryChecked: Boolean,
    regionMatching: Boolean,
    onBack: () -> Unit,
    onPickRegion: () -> Unit,
    onAddressLabelChange: (String) -> Unit,
    onPrimaryChange: (Boolean) -> Unit,
    onAddressChange: (String) -> Unit,
    onHouseNumberChange: (String) -> Unit,
    onSave: () -> Unit
) {
    // fillMaxSize gives the column a bounded height. The weighted Spacer near the end needs that
    // bounded height to expand and pin the save button to the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title and right text are passed as empty strings, so only the back callback is wired
        // into the bar here.
        SimpleTopBar(
            title = "",
            rightText = "",
            onBack = onBack
        )
        Text(
            text = "添加地址",
            modifier = Modifier.padding(start = 20.dp, top = 34.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size24,
            fontWeight = AppTypography.weightBold
        )
        // Picks the text to show. If regionMatching is true and region is "", it shows the
        // matching-in-progress text; because that text is not blank, the row draws it in main-text
        // color. If regionMatching is true and region is "X", it shows "X". If regionMatching is
        // false and region is "", it passes "" through, and ManualPickerRow shows its placeholder.
        ManualPickerRow(
            label = "所在区域",
            value = if (regionMatching && region.isBlank()) "地区匹配中" else region,
            placeholder = "请选择所在区域",
            onClick = onPickRegion,
            modifier = Modifier.padding(top = 32.dp)
        )
        ManualAddressInputRow(
            label = "工作地点",
            value = address,
            placeholder = "请输入工作地点",
            onValueChange = onAddressChange
        )
        // The switch is controlled by primaryChecked. Tapping it only calls onPrimaryChange, so
        // the switch does not visibly flip until the caller passes the new value back in.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "设为默认地址",
                modifier = Modifier.weight(1f),
                color = AppColor.textMain,
                fontSize = AppTypography.size16
            )
            Switch(
                checked = primaryChecked,
                onCheckedChange = onPrimaryChange
            )
        }
        // The highlighted chip follows addressLabel. A chip tap reports the chosen option through
        // onAddressLabelChange, and the selection only changes once the caller updates
        // addressLabel.
        AddressLabelChipGroup(
            options = addressLabelOptions,
            selected = addressLabel,
            loading = isPrimary,
            onSelect = onAddressLabelChange
        )
        ManualAddressInputRow(
            label = "楼层/单元室/门牌号",
            value = houseNumber,
            placeholder = "请输入门牌号",
            onValueChange = onHouseNumberChange
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 20.dp),
            thickness = 0.5.dp,
            color = AppColor.line
        )
        Row(
            modifier = Modifier.padding(start = 20.dp, top = 22.dp, end = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 16dp circle with a white "!" is purely decorative and carries no click handler.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(AppColor.primary),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "!",
                    color = Color.White,
                    fontSize = AppTypography.size12,
                    fontWeight = FontWeight.Bold
                )
            }
            Text(
                text = "必须填写真实详细地址，如苏州市xx路xx大厦x层x室。若发现造假或被举报不准确，将影响账号使用。",
                modifier = Modifier.padding(start = 8.dp),
                color = AppColor.textSub,
                fontSize = AppTypography.size12,
                lineHeight = AppTypography.size18
            )
        }
        // Taking all leftover height here keeps the save button at the screen bottom whatever the
        // height of the content above.
        Spacer(modifier = Modifier.weight(1f))
        // Modifier order matters. The first background paints the whole strip, including the area
        // behind the navigation bar. Padding then insets the button. height(46dp) applies inside
        // that padding, so the strip is 46dp + 24dp + the bar inset tall. clip followed by the
        // second background draws the rounded primary button. clickable comes last, so taps and
        // ripple cover only the rounded 46dp area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .height(46.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(AppColor.primary)
                .clickable(onClick = onSave),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "保存",
                color = Color.White,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightMedium
            )
        }
    }
}

/**
 * A read-only row that shows a label over a value, with a chevron. The whole row acts as one tap
 * target.
 */
@Composable
private fun ManualPickerRow(
    label: String,
    value: String,
    placeholder: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable is applied before the horizontal padding, so the 20dp side margins are still
    // inside the tap area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(82.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                color = AppColor.textSub,
                fontSize = AppTypography.size14
            )
            // ifBlank treats whitespace-only values like empty ones. For example, "  " shows the
            // placeholder in placeholder color rather than invisible spaces.
            Text(
                text = value.ifBlank { placeholder },
                modifier = Modifier.padding(top = 8.dp),
                color = if (value.isBlank()) AppColor.placeholder else AppColor.textMain,
                fontSize = AppTypography.size17,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The chevron is part of the clickable row and has no handler of its own.
        Text(
            text = "›",
            color = AppColor.placeholder,
            fontSize = AppTypography.size26
        )
    }
}

/**
 * Same row layout as ManualPickerRow, but the value is an editable single-line field and the row
 * itself has no click handler.
 */
@Composable
private fun ManualAddressInputRow(
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(82.dp)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                color = AppColor.textSub,
                fontSize = AppTypography.size14
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Placeholder drawn underneath the field while it is empty
                if (value.isBlank()) {
                    // The check uses isBlank, so a value of only spaces also shows the
                    // placeholder, drawn behind the typed spaces. Box draws children in order, so
                    // the field added next sits on top, and its undecorated background lets this
                    // text show through.
                    Text(
                        text = placeholder,
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size17
                    )
                }
                // A controlled field: typed text reaches the screen only after the caller passes
                // the new string back as value. singleLine keeps the input on one line.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = AppColor.textMain,
                        fontSize = AppTypography.size17
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(AppColor.primary)
                )
            }
        }
        // Kept for visual alignment with the picker rows. Tapping it does nothing beyond focusing
        // the field area.
        Text(
            text = "›",
            color = AppColor.placeholder,
            fontSize = AppTypography.size26
        )
    }
}
