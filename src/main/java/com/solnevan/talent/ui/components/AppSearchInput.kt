/*
 * Draws a rounded single-line search bar that works in one of two modes, chosen by whether onClick
 * is given. Without onClick it holds an editable BasicTextField. With onClick the whole bar is one
 * tap target that only shows the text. The caller owns the text: each edit goes back through
 * onValueChange, cut to maxLength if set, and the field shows whatever value is passed in next. A
 * placeholder is drawn under the text while the value is blank, and a trailing clear icon calls
 * onClear, which by default sends an empty string.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * cornerRadius follows height by default, so the default 38 dp height gives a 19 dp radius and a
 * pill shape.
 */
@Composable
fun AppSearchInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    height: Dp = 38.dp,
    cornerRadius: Dp = height / 2,
    backgroundColor: Color = AppColor.bgInput,
    startPadding: Dp = 14.dp,
    endPadding: Dp = 10.dp,
    textSize: TextUnit = AppTypography.size14,
    textColor: Color = AppColor.textMain,
    placeholderColor: Color = AppColor.placeholder,
    cursorColor: Color? = null,
    // 圖標與文字間距
    iconSpacing: Dp = 8.dp,
    // 是否顯示清除圖標
    showClear: Boolean = true,
    // 清除圖標尺寸與點擊區域（給出後會按點擊區域寬度右靠居中顯示）
    clearIconSize: Dp? = null,
    clearAreaWidth: Dp? = null,
    // 輸入行為
    maxLength: Int? = null,
    imeAction: ImeAction = ImeAction.Search,
    onClear: () -> Unit = { onValueChange("") },
    onSearch: () -> Unit = {},
    // 焦點與綁定
    focusRequester: FocusRequester? = null,
    // 若提供，則整個搜尋框可點擊（當前頁僅顯示，不可輸入）
    onClick: (() -> Unit)? = null,
    // 可選：自訂 TextField 前方內容（由外部傳入小圖標）
    leadingIcon: @Composable () -> Unit = {}
) {
    // Clipping comes before background, so the fill stays inside the rounded shape.
    val base = modifier
        .height(height)
        .clip(RoundedCornerShape(cornerRadius))
        .background(backgroundColor)
    // The click is added after the clip, so its ripple is bounded by the rounded outline. Padding
    // is added later, so the padding area also counts as part of the tap target.
    val ownModifier = if (onClick != null) base.clickable { onClick() } else base

    Row(
        modifier = ownModifier
            .padding(start = startPadding, end = endPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        leadingIcon()
        // The spacer is always added, so the text stays shifted by iconSpacing even when
        // leadingIcon draws nothing.
        Spacer(Modifier.width(iconSpacing))
        // Weight 1 gives the text area all the width left over, which keeps the clear icon at the
        // trailing edge.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // isBlank treats whitespace-only text as empty. Such text is drawn on top of the
            // placeholder in the same Box.
            if (value.isBlank()) {
                Text(text = placeholder, color = placeholderColor, fontSize = textSize, maxLines = 1)
            }
            if (onClick != null) {
                // 可點擊但不可輸入：顯示文字即可
                if (value.isNotBlank()) Text(text = value, color = textColor, fontSize = textSize, maxLines = 1)
            } else {
                // With maxLength 5, pasting "abcdefg" reports "abcde" to the caller. maxLength
                // must not be negative, because take rejects negative counts.
                BasicTextField(
                    value = value,
                    onValueChange = {
                        val v = if (maxLength != null) it.take(maxLength) else it
                        onValueChange(v)
                    },
                    textStyle = TextStyle(color = textColor, fontSize = textSize),
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { m -> if (focusRequester != null) m.focusRequester(focusRequester) else m },
                    keyboardOptions = KeyboardOptions(imeAction = imeAction),
                    keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                    singleLine = true,
                    cursorBrush = SolidColor(cursorColor ?: AppColor.primary)
                )
            }
        }

        // In click mode, or with a blank value, no clear icon is shown.
        if (onClick == null && showClear && value.isNotBlank()) {
            // When clearAreaWidth is given, a box as tall as the bar is the tap target, and the
            // icon sits at its end.
            if (clearAreaWidth != null) {
                Box(
                    modifier = Modifier
                        .width(clearAreaWidth)
                        .height(height)
                        .clickable { onClear() },
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.legacy_icon_close_search),
                        contentDescription = null,
                        modifier = if (clearIconSize != null) Modifier.size(clearIconSize) else Modifier
                    )
                }
            } else {
                // Without clearAreaWidth, only the icon itself is clickable. Without
                // clearIconSize, it uses the drawable's own size.
                Image(
                    painter = painterResource(id = R.drawable.legacy_icon_close_search),
                    contentDescription = null,
                    modifier = (if (clearIconSize != null) Modifier.size(clearIconSize) else Modifier)
                        .clickable { onClear() }
                )
            }
        }
    }
}
