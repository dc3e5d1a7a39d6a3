/*
 * A single-line text entry screen with a save action in the top bar. The text is capped at
 * maxLength on first load and on every edit, and a counter below shows the current length. Saving
 * sends the trimmed text to onSubmit; if the trimmed text is empty, it shows the placeholder as a
 * toast instead.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 培训经历的单行文本填写页（机构、课程、证书）：输入不超过 maxLength，保存时回传去掉首尾空白的值。
 */
@Composable
fun ResumeTrainingTextSearchScreen(
    title: String,
    placeholder: String,
    maxLength: Int,
    initialValue: String,
    onBack: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    // Keyed on initialValue, so a new initial value replaces whatever was typed. A longer initial
    // value is cut to maxLength; for example, 25 characters with maxLength 20 keeps the first 20.
    var text by remember(initialValue) { mutableStateOf(initialValue.take(maxLength)) }
    AppScreenScaffold(
        title = title,
        onBack = onBack,
        containerColor = Color.White,
        actions = {
            Text(
                "保存",
                modifier = Modifier
                    .clickable {
                        // Whitespace-only input counts as empty and is not submitted.
                        val value = text.trim()
                        if (value.isEmpty()) AppToast.show(placeholder) else onSubmit(value)
                    }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightMedium,
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).padding(16.dp)) {
            // take(maxLength) also cuts pasted text, so the text never exceeds the limit and the
            // counter never shows more than maxLength.
            OutlinedTextField(
                value = text,
                onValueChange = { text = it.take(maxLength) },
                placeholder = { Text(placeholder) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // length counts UTF-16 code units, the same unit that take uses for the cap.
            Text(
                "${text.length}/$maxLength",
                color = AppColor.textSub,
                fontSize = AppTypography.size12,
                textAlign = TextAlign.End,
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            )
        }
    }
}
