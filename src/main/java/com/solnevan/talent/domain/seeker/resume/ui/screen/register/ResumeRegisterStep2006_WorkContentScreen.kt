/*
 * Renders the work-content step of resume registration, where the user types a description of up
 * to 200 characters and can optionally view rotating example texts. WorkContentStep reads
 * everything from the passed RegisterUiState and writes changes only through vm.update with a
 * copied state. WorkContentExampleCard and WorkContentTextInput are stateless and report user
 * actions back through callbacks. The example panel's visibility is the only local state, held in
 * the step composable.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun WorkContentStep(state: RegisterUiState, vm: ResumeRegisterViewModel) {
    // Held with remember rather than in the view model, so the panel resets to hidden whenever
    // this step leaves composition.
    var showExample by remember { mutableStateOf(false) }
    // Wraps the ever-growing index into the list: with 5 examples and index 7, 7 % 5 picks entry
    // 2. An empty list coerces the divisor to 1, so getOrNull(0) gives null and the example
    // becomes empty. A negative index gives a negative remainder, which also yields an empty
    // example.
    val example = state.workExamples.getOrNull(state.workExampleIndex % state.workExamples.size.coerceAtLeast(1)).orEmpty()

    Box(
        modifier = Modifier.fillMaxSize().background(AppColor.bgCard),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 58dp bottom padding keeps the input clear of the bottom bar, which overlays this
        // column inside the same Box.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 30.dp)
                .padding(bottom = 58.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RegisterStepProgressHeader(currentStep = 0)
            Text(
                "请简单介绍一下工作内容",
                color = AppColor.textMain,
                fontSize = AppTypography.size24,
                fontWeight = AppTypography.weightBold,
                lineHeight = 30.sp,
                modifier = Modifier.padding(top = 20.dp),
            )
            // The card appears only when the toggle is on and a non-blank example exists. The
            // title falls back to a fixed label when no job name is set.
            if (showExample && example.isNotBlank()) WorkContentExampleCard(
                title = state.workJobName.ifBlank { "参考示例" },
                example = example,
                onRefresh = { vm.update { s -> s.copy(workExampleIndex = s.workExampleIndex + 1) } },
            )
            WorkContentTextInput(
                value = state.workContent,
                placeholder = "清晰具体的描述会让你更受关注哦，请至少输入5个字",
                onValueChange = { vm.update { s -> s.copy(workContent = it.take(200)) } },
                modifier = Modifier.padding(top = 5.dp),
            )
        }
        // Aligned to the Box bottom, with imePadding so the toggle row rides above the keyboard
        // and navigation bar.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .imePadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HorizontalDivider(color = AppColor.line, thickness = 1.dp)
            // The end padding sits outside the clickable area, while the vertical padding sits
            // inside it, so the touch target extends 14dp above and below the label.
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 16.dp)
                    .clickable { showExample = !showExample }
                    .padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon and the label colour both follow showExample, signalling whether the
                // panel is open.
                AppAssetIcon(if (showExample) R.drawable.legacy_ic_b_watch else R.drawable.legacy_ic_b_watch_un, Modifier.size(16.dp))
                Text(
                    "看看别人怎么写",
                    color = if (showExample) registerRed else AppColor.textMain,
                    fontSize = AppTypography.size13,
                    modifier = Modifier.padding(start = 5.dp),
                )
            }
        }
    }
}

@Composable
private fun WorkContentExampleCard(title: String, example: String, onRefresh: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgInput)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppAssetIcon(R.drawable.legacy_ic_face_default, Modifier.size(30.dp).clip(CircleShape))
            Text(
                title,
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                modifier = Modifier.padding(start = 5.dp).weight(1f),
            )
            // Has a fixed width and a single line so a long title cannot squeeze it. Because the
            // padding comes after clickable, the padding is part of the tap area.
            Text(
                "换一个",
                color = registerRed,
                fontSize = AppTypography.size13,
                textAlign = TextAlign.Right,
                softWrap = false,
                maxLines = 1,
                modifier = Modifier.width(50.dp).clickable { onRefresh() }.padding(5.dp),
            )
        }
        // Longer examples are cut off after five lines.
        Text(
            example,
            color = AppColor.textMain,
            fontSize = AppTypography.size14,
            lineHeight = AppTypography.size20,
            maxLines = 5,
            modifier = Modifier.padding(top = 10.dp),
        )
    }
}

@Composable
private fun WorkContentTextInput(
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Has a fixed 200dp height. The field's 40dp bottom padding leaves a strip where the counter
    // is drawn.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(200.dp)
            .background(AppColor.bgCard),
        contentAlignment = Alignment.TopStart,
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = false,
            textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14, lineHeight = AppTypography.size22),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
            cursorBrush = SolidColor(registerRed),
            modifier = Modifier.fillMaxSize().padding(top = 15.dp, bottom = 40.dp),
            decorationBox = { inner ->
                Box(Modifier.fillMaxSize()) {
                    // The placeholder shows only for an empty value and is drawn before inner(),
                    // so the cursor and text render on top of it.
                    if (value.isEmpty()) Text(placeholder, color = AppColor.placeholder, fontSize = AppTypography.size14, lineHeight = AppTypography.size22)
                    inner()
                }
            },
        )
        // Counts UTF-16 characters, the same unit take(200) uses, so a full field reads 200 / 200.
        val count = buildAnnotatedString {
            withStyle(SpanStyle(color = registerRed)) { append(value.length.toString()) }
            append(" / 200")
        }
        Text(
            count,
            color = AppColor.placeholder,
            fontSize = AppTypography.size12,
            modifier = Modifier.align(Alignment.BottomEnd).padding(bottom = 5.dp),
        )
    }
}
