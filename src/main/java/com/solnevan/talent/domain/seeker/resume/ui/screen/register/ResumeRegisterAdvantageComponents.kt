/*
 * Defines three Compose pieces for the resume registration screen: a confirm dialog for deleting
 * media, a sample card that offers example advantage text, and a text box for the advantage text
 * with a character counter. None of them hold state. Text, taps and edits go straight to caller
 * callbacks, and the caller recomposes with new values. The input keeps its length limit in two
 * places that must agree: the 200 in the `take` call and the 200 in the counter label.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppDialogOverlay
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Shows a modal card with a title, a message and two buttons. Cancel and tapping outside both call
 * `onDismiss`. Confirm calls only `onConfirm` and does not dismiss, so the caller has to stop
 * showing the dialog after it handles the delete.
 */
@Composable
internal fun RegisterMediaDeleteConfirmDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AppDialogOverlay(onDismiss = onDismiss) {
        // The card takes 80% of the width the overlay offers. Its background goes on before the
        // vertical padding, so the padding is inside the rounded card.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .background(AppColor.bgCard, RoundedCornerShape(10.dp))
                .padding(top = 20.dp, bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "温馨提示",
                color = AppColor.textMain,
                fontSize = AppTypography.size20,
                fontWeight = AppTypography.weightBold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
            )
            Text(
                text = "确认删除吗？",
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                lineHeight = 20.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
            )
            // Both buttons use weight 1f, so they split the row width equally after the 10dp
            // spacer. For example, a 300dp row gives each button 145dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                        .background(AppColor.line, RoundedCornerShape(5.dp))
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "取消", color = AppColor.textMain, fontSize = AppTypography.size12)
                }
                Spacer(modifier = Modifier.width(10.dp))
                // The confirm button is the only part that uses the accent colour `registerRed`.
                // It calls `onConfirm` and nothing else.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                        .background(registerRed, RoundedCornerShape(5.dp))
                        .clickable(onClick = onConfirm),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "确定", color = Color.White, fontSize = AppTypography.size12)
                }
            }
        }
    }
}

/**
 * Shows a sample block of advantage text under a header row. Tapping the "换一个" label calls
 * `onChange`, and tapping the body text calls `onCopy`. Which text is shown, and what copying does
 * with it, are up to the caller.
 */
@Composable
internal fun AdvantageDemoCard(text: String, onChange: () -> Unit, onCopy: () -> Unit) {
    // The first `padding(top = 20.dp)` comes before the background, so it acts as an outer margin.
    // The later padding sits inside the tinted box.
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .background(AppColor.bgPage, RoundedCornerShape(4.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            AppAssetIcon(resId = R.drawable.legacy_ic_face_default, modifier = Modifier.size(30.dp))
            Text(
                text = "优秀求职者",
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
            )
            // `clip` comes before `clickable` so the press ripple keeps the rounded corners. The
            // padding after `clickable` is part of the tap target.
            Text(
                text = "换一个",
                color = registerRed,
                fontSize = AppTypography.size13,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .width(50.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(onClick = onChange)
                    .padding(vertical = 4.dp),
            )
        }
        // The sample is cut off after five lines. The whole text stays tappable for copying.
        Text(
            text = text,
            color = AppColor.textMain,
            fontSize = AppTypography.size14,
            lineHeight = 21.sp,
            maxLines = 5,
            modifier = Modifier
                .padding(top = 10.dp)
                .clickable(onClick = onCopy),
        )
    }
}

/**
 * Controlled 200dp text box. The caller owns `value`, and every edit comes back through `onChange`
 * already trimmed to 200 characters.
 */
@Composable
internal fun AdvantageInput(
    value: String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(200.dp)
            .background(AppColor.bgCard, RoundedCornerShape(4.dp))
            .border(1.dp, Color.Transparent, RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // `remember(onChange)` keeps the same trimming lambda across recompositions until a
        // different `onChange` is passed. The 40dp bottom padding keeps typed text clear of the
        // counter drawn in the box's bottom-end corner.
        BasicTextField(
            value = value,
            // Input is capped at 200 characters, matching the counter below.
            onValueChange = remember(onChange) { { next -> onChange(next.take(200)) } },
            textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14, lineHeight = 22.sp),
            cursorBrush = SolidColor(registerRed),
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 15.dp, bottom = 40.dp),
            decorationBox = { innerTextField ->
                if (value.isBlank()) {
                    // The hint is drawn only while `value` is blank, which includes text made only
                    // of spaces. It sits in the same decoration area as the real text field.
                    Text(
                        text = "概况你的职场经历，个人优势；让招聘者看到你的优点",
                        color = AppColor.disabled,
                        fontSize = AppTypography.size14,
                        lineHeight = 22.sp,
                    )
                }
                innerTextField()
            },
        )
        // The counter reads `value.length` directly, so it shows whatever the caller passes in. It
        // only stays at or below 200 when edits come through `onValueChange`.
        Text(
            text = buildAnnotatedString {
                // `take(200)` and `length` both count UTF-16 chars, so the two agree. For example,
                // pasting 250 chars keeps 200 and shows "200 / 200". An emoji made of a surrogate
                // pair counts as 2.
                withStyle(SpanStyle(color = registerRed)) { append(value.length.toString()) }
                append(" / 200")
            },
            color = AppColor.placeholder,
            fontSize = AppTypography.size12,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(bottom = 5.dp),
        )
    }
}
