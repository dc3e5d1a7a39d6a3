/*
 * Two Compose text inputs built on BasicTextField share one pattern. A remembered wrapper cuts
 * each edit to maxLength before passing it to the caller. A decorationBox then draws the frame, a
 * placeholder while the value is blank, and the editable text on top. AppDialogTextField draws a
 * bordered, rounded box whose size and padding follow singleLine, while AppUnderlineTextField
 * draws centered single-line text above a thin divider. Both hold no text state, so the caller
 * must store what onValueChange delivers and pass it back as value.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Defaults for line counts, height and vertical padding follow singleLine: false gives 3 to 5
 * lines in a 90dp box with 10dp vertical padding, true gives one line in a 40dp box with no
 * vertical padding.
 */
@Composable
fun AppDialogTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    singleLine: Boolean = false,
    minLines: Int = if (singleLine) 1 else 3,
    maxLines: Int = if (singleLine) 1 else 5,
    maxLength: Int? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    enabled: Boolean = true,
    textSize: TextUnit = AppTypography.size14,
    height: Dp = if (singleLine) 40.dp else 90.dp,
    cornerRadius: Dp = 4.dp,
    lineColor: Color? = AppColor.line,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = 12.dp,
        vertical = if (singleLine) 0.dp else 10.dp
    )
) {
    // Keyed on both inputs so a new callback or limit rebuilds the wrapper. With maxLength 10, a
    // 14-character paste reaches the caller as its first 10 characters. A negative maxLength makes
    // take throw, so it must be zero or more.
    val handleValueChange = remember(onValueChange, maxLength) {
        { newValue: String ->
            onValueChange(if (maxLength != null) newValue.take(maxLength) else newValue)
        }
    }

    // The caller's modifier goes on the whole field, and fillMaxWidth is always added after it.
    BasicTextField(
        value = value,
        onValueChange = handleValueChange,
        enabled = enabled,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        textStyle = TextStyle(
            color = AppColor.textMain,
            fontSize = textSize
        ),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        cursorBrush = SolidColor(AppColor.primary),
        modifier = modifier.fillMaxWidth(),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .clip(RoundedCornerShape(cornerRadius))
                    .then(
                        if (lineColor != null) {
                            // The border follows the same rounded shape as the clip, and a null
                            // lineColor draws no border at all.
                            Modifier.border(0.5.dp, lineColor, RoundedCornerShape(cornerRadius))
                        } else {
                            Modifier
                        }
                    )
                    .padding(contentPadding),
                contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart
            ) {
                // The placeholder is drawn before innerTextField in the same Box, so the cursor
                // and text sit over it. Because isBlank is used, a value of only spaces still
                // shows the placeholder.
                if (value.isBlank() && placeholder.isNotBlank()) {
                    Text(
                        text = placeholder,
                        color = AppColor.placeholder,
                        fontSize = textSize
                    )
                }
                innerTextField()
            }
        }
    )
}

/**
 * Always single-line with centered text and no keyboard options, so the default keyboard type
 * applies.
 */
@Composable
fun AppUnderlineTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    maxLength: Int? = null,
    enabled: Boolean = true,
    textSize: TextUnit = AppTypography.size19,
    placeholderSize: TextUnit = AppTypography.size16
) {
    val handleValueChange = remember(onValueChange, maxLength) {
        { newValue: String ->
            onValueChange(if (maxLength != null) newValue.take(maxLength) else newValue)
        }
    }

    BasicTextField(
        value = value,
        onValueChange = handleValueChange,
        enabled = enabled,
        singleLine = true,
        textStyle = TextStyle(
            color = AppColor.textMain,
            fontSize = textSize,
            textAlign = TextAlign.Center
        ),
        cursorBrush = SolidColor(AppColor.primary),
        modifier = modifier.fillMaxWidth(),
        decorationBox = { innerTextField ->
            Column(modifier = Modifier.fillMaxWidth()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The placeholder uses its own size, placeholderSize, not textSize.
                    if (value.isBlank() && placeholder.isNotBlank()) {
                        Text(
                            text = placeholder,
                            color = AppColor.placeholder,
                            fontSize = placeholderSize,
                            textAlign = TextAlign.Center
                        )
                    }
                    innerTextField()
                }
                // The divider sits below the fixed 42dp box, so the field is 42dp plus the
                // divider's 0.5dp tall.
                HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
            }
        }
    )
}
