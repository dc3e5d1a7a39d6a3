/*
 * Provides small Compose pieces for a certification form: a section caption, a fixed read-only
 * line, a verification-code row and a single-line text input. All take colors and font sizes from
 * AppColor and AppTypography, and the line-style pieces share a 40dp height so they stack evenly.
 * CertTextField keeps no state, so the caller owns the value and must pass the new text back
 * through onValueChange for typing to appear.
 */
package com.solnevan.talent.domain.common.certification.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * topPadding is a plain Int turned into dp, so passing 8 gives 8dp of space above the caption.
 */
@Composable
fun SectionTitle(text: String, topPadding: Int) {
    Text(
        text = text,
        color = AppColor.textSub,
        fontSize = AppTypography.size11,
        modifier = Modifier.padding(top = topPadding.dp)
    )
}

/**
 * The 10dp top padding sits inside the fixed 40dp height, which pushes the text down within the
 * row instead of centering it.
 */
@Composable
fun CertReadOnlyLine(text: String) {
    Text(
        text = text,
        color = AppColor.placeholder,
        fontSize = AppTypography.size13,
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(top = 10.dp)
    )
}

/**
 * Both labels are fixed text with no state or click handler attached, so this row only lays them
 * out.
 */
@Composable
fun SmsInputLine() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
    ) {
        // weight(1f) gives the hint all the leftover width, which pushes the second label to the
        // row's end.
        Text(
            text = "请输入验证码",
            color = AppColor.placeholder,
            fontSize = AppTypography.size13,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = "获取验证码",
            color = AppColor.primary,
            fontSize = AppTypography.size13
        )
    }
}

/**
 * keyboardType only changes which soft keyboard is offered; it does not filter the text that
 * onValueChange receives.
 */
@Composable
fun CertTextField(
    value: String,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        textStyle = TextStyle(
            color = AppColor.textMain,
            fontSize = AppTypography.size15
        ),
        cursorBrush = SolidColor(AppColor.primary),
        decorationBox = { inner ->
            Box(contentAlignment = Alignment.CenterStart) {
                // Placeholder is shown only while the value is blank
                if (value.isBlank()) {
                    // Because the check uses isBlank, a value made only of spaces keeps the
                    // placeholder visible beneath those spaces.
                    Text(
                        text = placeholder,
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size14
                    )
                }
                // inner() draws the editable text and cursor on top of the placeholder, and
                // without it the field would show no text at all.
                inner()
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(AppColor.bgCard)
            .padding(end = 12.dp)
    )
}
