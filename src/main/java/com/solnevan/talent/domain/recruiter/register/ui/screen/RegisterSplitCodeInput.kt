/*
 * Shows a numeric code entry as a row of separate boxes drawn over one invisible text field. The
 * hidden BasicTextField owns focus, the keyboard and editing, and each edit is cut down to digits
 * and capped at codeLength before it goes to onChange. The caller must pass that result back as
 * value for the boxes to change. The field's interaction source reports focus, and the decoration
 * box draws one SplitCodeBox per position, with a blinking caret in the first empty box.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun RegisterSplitCodeInput(
    value: String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    codeLength: Int = 4
) {
    // The field and this composable share one interaction source, so focus can be read here to
    // decide whether a caret is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Edits are filtered before they reach the caller: pasting "12-34 5" with codeLength 4 passes
    // "1234" to onChange.
    BasicTextField(
        value = value,
        onValueChange = { onChange(it.filter { c -> c in '0'..'9' }.take(codeLength)) },
        modifier = modifier.fillMaxWidth(),
        textStyle = TextStyle(
            color = Color.Transparent,
            fontSize = AppTypography.size16
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(Color.Transparent),
        decorationBox = {
            Box(contentAlignment = Alignment.TopStart) {
                // The real text field stays invisible; the boxes below render the code.
                Box(modifier = Modifier.matchParentSize().alpha(0f)) { it() }
                // There is 12.dp of spacing between boxes when there are more than four, otherwise
                // 23.dp, and weight gives each box an equal share of the rest of the width.
                Row(
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    horizontalArrangement = Arrangement.spacedBy(if (codeLength > 4) 12.dp else 23.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // getOrNull leaves the boxes past the end of value empty. With value "12" and
                    // codeLength 4 the caret goes to index 2; once value has four characters, or
                    // when the field has no focus, no caret is drawn.
                    repeat(codeLength) { index ->
                        SplitCodeBox(
                            character = value.getOrNull(index),
                            isCursor = isFocused && index == minOf(value.length, codeLength - 1) && value.length < codeLength
                        )
                    }
                }
            }
        }
    )
}

/**
 * This is a RowScope extension because weight only exists inside a Row.
 */
@Composable
private fun RowScope.SplitCodeBox(character: Char?, isCursor: Boolean) {
    Box(
        modifier = Modifier
            .weight(1f)
            .height(52.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(AppColor.bgPage),
        contentAlignment = Alignment.Center
    ) {
        // A typed character takes precedence over the caret, so a filled box never blinks.
        if (character != null) {
            Text(
                text = character.toString(),
                color = AppColor.textMain,
                fontSize = AppTypography.size20,
                fontWeight = AppTypography.weightBold
            )
        } else if (isCursor) {
            // The transition only exists while this box shows the caret, so it starts and is
            // dropped as the caret moves from box to box.
            val transition = rememberInfiniteTransition(label = "splitCodeCursor")
            val cursorAlpha by transition.animateFloat(
                initialValue = 1f,
                targetValue = 0f,
                animationSpec = infiniteRepeatable(
                    animation = keyframes {
                        // The alpha stays at 1 from 0 to 499 ms, jumps to 0 at 500 ms and holds
                        // until 999 ms. It then restarts, giving a hard on/off blink once per
                        // second instead of a fade.
                        durationMillis = 1_000
                        1f at 0 using LinearEasing
                        1f at 499
                        0f at 500
                        0f at 999
                    },
                    repeatMode = RepeatMode.Restart
                ),
                label = "splitCodeCursorAlpha"
            )
            Box(
                modifier = Modifier
                    .alpha(cursorAlpha)
                    .width(1.5.dp)
                    .height(22.dp)
                    .background(AppColor.textMain)
            )
        }
    }
}
