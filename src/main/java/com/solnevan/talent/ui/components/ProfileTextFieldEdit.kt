/*
 * Renders a full-screen, single-line text editing page: a 56dp top bar with the back action, title
 * and save action, optional hint text, the input field with a placeholder overlay, a thin divider,
 * then the caller's content. The caller owns the TextFieldValue and receives every edit through
 * onValueChange. onBack and onSaveClick carry no value, so the caller must read its own state when
 * saving. The field asks for focus whenever it becomes enabled, which brings up the keyboard on
 * entry.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 通用「返回 + 居中标题 + 保存」输入态页面。
 * 可通过 [content] 在输入框下方追加内容。
 */
@Composable
fun ProfileTextFieldEditContent(
    title: String,
    placeholder: String,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onBack: () -> Unit,
    onSaveClick: () -> Unit,
    supportingText: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    enabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // Remembered so the same requester stays attached to the field across recompositions; the
    // effect below can only focus a requester that is attached through the field's modifier.
    val focusRequester = remember { FocusRequester() }
    // Keyed on enabled, so it reruns when that flag changes: false to true requests focus again,
    // while true to false does nothing and does not clear focus.
    LaunchedEffect(enabled) {
        if (enabled) focusRequester.requestFocus()
    }
    // density.density is pixels per dp, so 0.5 divided by it converts back to half a pixel; at
    // density 3.0 this gives about 0.167dp, which is 0.5px.
    val density = LocalDensity.current
    // 0.5 px hairline divider
    val hairline = (0.5f / density.density).dp
    // The background comes before the insets paddings, so the card colour also fills behind the
    // status bar and the keyboard area; imePadding lifts the field and divider above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .statusBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AppBackButton(onBack)
            // weight(1f) gives the title all the row width left between the back button and the
            // save text, so it is centred in that gap rather than across the whole row.
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = AppColor.textMain,
                fontSize = AppTypography.size18,
                fontWeight = AppTypography.weightBold,
                textAlign = TextAlign.Center
            )
            // clickable comes before padding, so the tap target includes the 12dp and 8dp padding
            // around the label.
            Text(
                text = "保存",
                color = AppColor.primary,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightMedium,
                modifier = Modifier
                    .clickable(onClick = onSaveClick)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            )
        }

        if (supportingText != null) {
            Text(
                text = supportingText,
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp),
                color = AppColor.placeholder,
                fontSize = AppTypography.size13
            )
        }

        // The top gap is 12dp under the hint text and 16dp directly under the top bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = if (supportingText != null) 12.dp else 16.dp,
                    end = 16.dp,
                    bottom = 0.dp
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            // The placeholder depends only on empty text, not on focus, so it stays visible in a
            // focused field until the first character is typed; it is drawn first, so the field
            // sits on top of it.
            if (value.text.isEmpty()) {
                Text(
                    text = placeholder,
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size16
                )
            }
            // singleLine keeps Enter from inserting a line break; when enabled is false, the field
            // still shows its value but takes no input.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                enabled = enabled,
                readOnly = false,
                textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size16),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
                cursorBrush = SolidColor(AppColor.primary)
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 13.dp, end = 16.dp)
                .height(hairline)
                .background(AppColor.line)
        )

        // Runs in this Column's scope, so the caller's items stack below the divider and can use
        // Column modifiers such as weight.
        content()
    }
}
