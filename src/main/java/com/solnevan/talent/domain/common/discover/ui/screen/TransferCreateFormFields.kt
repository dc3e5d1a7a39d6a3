/*
 * Compose input pieces for a transfer-creation form: a labelled numeric field with centred text,
 * an SMS-code row with its own send button, and a helper that turns dictionary items into display
 * names. Both composables hold no state. They show the `value` passed in and report each edit
 * through a callback, so the caller must store the new text and pass it back or typing will not
 * appear. Each field draws its placeholder only while that value is blank.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun MetricInput(
    label: String,
    value: String,
    placeholder: String,
    modifier: Modifier,
    onChange: (String) -> Unit,
) {
    // The fixed 82dp height, combined with centred vertical arrangement, keeps the label and field
    // as one block in the middle of the cell whatever the caller's width is.
    Column(
        modifier = modifier.height(82.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        FieldLabel(label, Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        // KeyboardType.Number only asks for a numeric keyboard. `onChange` still receives any text
        // that is typed or pasted, so any digit filtering has to happen in the caller.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 9.dp),
            textStyle = TextStyle(
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                textAlign = TextAlign.Center,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            cursorBrush = SolidColor(AppColor.primary),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.TopStart) {
                    // isBlank also holds for whitespace-only text such as "  ", so the placeholder
                    // stays visible until a non-space character is entered.
                    if (value.isBlank()) {
                        Text(
                            text = placeholder,
                            modifier = Modifier.fillMaxWidth(),
                            color = AppColor.placeholder,
                            fontSize = AppTypography.size16,
                            textAlign = TextAlign.Center,
                        )
                    }
                    // Compose requires innerTextField to be called exactly once in decorationBox.
                    // Calling it after the placeholder draws the editable text on top of it.
                    innerTextField()
                }
            },
        )
    }
}

/**
 * `enabled` gates only the send button, while the code field stays editable. `buttonText` comes
 * from the caller, so this row never changes its own label.
 */
@Composable
fun SmsCodeRow(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    buttonText: String,
    onSend: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field all width left after the button has taken its natural size.
        Column(modifier = Modifier.weight(1f)) {
            FieldLabel("验证码")
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size16),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                cursorBrush = SolidColor(AppColor.primary),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.TopStart) {
                        if (value.isBlank()) Text("请输入验证码", color = AppColor.placeholder, fontSize = AppTypography.size16)
                        innerTextField()
                    }
                },
            )
        }
        // Clip is applied before clickable so the ripple stays inside the rounded corners. The
        // inner padding comes after clickable so it enlarges the touch area. When disabled, taps
        // are ignored and the text turns placeholder-coloured.
        Text(
            text = buttonText,
            modifier = Modifier
                .padding(start = 12.dp)
                .clip(RoundedCornerShape(4.dp))
                .clickable(enabled = enabled, onClick = onSend)
                .padding(horizontal = 10.dp, vertical = 8.dp),
            color = if (enabled) AppColor.primary else AppColor.placeholder,
            fontSize = AppTypography.size15,
        )
    }
    // The divider is emitted after the Row into the caller's layout, so it sits under the row only
    // when the parent stacks vertically.
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
}

// Uses itemName, or label (then name) when itemName is blank; blank results are dropped.
fun List<DictItem>.optionNames(): List<String> =
    map { it.itemName.ifBlank { it.label ?: it.name.orEmpty() } }
        .filter { it.isNotBlank() }
