/*
 * Renders the AI result panel inside a column: a fixed-height card showing a spinner, the
 * generated text or an empty placeholder, then a regenerate link and buttons that move the
 * generated text into the editor. The view model supplies aiLoading and aiContent, and regenerate
 * is called with aiKey. The caller's editor text and panel visibility are shared through the two
 * MutableState parameters. Every button writes text first, then sets showAi to false. Which
 * buttons appear depends on whether the current editor text is blank.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.EditDescriptionViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 编写描述界面中 AI 生成结果的底部面板内容。
 */
@Composable
internal fun ColumnScope.EditDescriptionContent(
    viewModel: EditDescriptionViewModel,
    aiKey: String,
    text: MutableState<String>,
    showAi: MutableState<Boolean>,
) {
    // The fixed 320dp height keeps the panel's size stable while switching between loading, result
    // and empty states.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(320.dp)
            .background(AppColor.bgCard, RoundedCornerShape(10.dp))
            .padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Branch order matters: while aiLoading is true, the spinner is shown even if older
        // aiContent is present.
        when {
            viewModel.aiLoading -> CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(28.dp),
                color = AppColor.primary,
                strokeWidth = 2.dp,
            )

            // Long results scroll inside the fixed-height box instead of growing the panel.
            viewModel.aiContent.isNotBlank() -> Text(
                text = viewModel.aiContent,
                color = AppColor.textSub,
                fontSize = AppTypography.size15,
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            )

            else -> Text(
                text = "暂无内容",
                color = AppColor.placeholder,
                fontSize = AppTypography.size14,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }

    // The click target is the whole full-width row, not just the label.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .clickable { viewModel.regenerate(aiKey) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "重新生成",
            color = AppColor.primary,
            fontSize = AppTypography.size13,
        )
    }

    Spacer(Modifier.height(16.dp))

    // With an empty editor there is nothing to append to, so only a single button is offered.
    if (text.value.isBlank()) {
        // The button stays disabled while aiContent is blank, so an empty result can never
        // overwrite the editor.
        AiSaveButton(
            text = if (viewModel.aiContent.isNotBlank()) "填入到内容区" else "替换内容文字",
            filled = true,
            enabled = viewModel.aiContent.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                text.value = viewModel.aiContent
                showAi.value = false
            },
        )
    } else {
        // With existing text, the user can choose between appending and replacing; both buttons
        // share equal width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            AiSaveButton(
                text = "填写到内容后面",
                filled = false,
                enabled = viewModel.aiContent.isNotBlank(),
                modifier = Modifier.weight(1f),
                onClick = {
                    text.value = if (text.value.endsWith("\n")) {
                        text.value + viewModel.aiContent
                    } else {
                        text.value + "\n" + viewModel.aiContent
                    }
                    showAi.value = false
                },
            )
            // This replaces the editor text with the generated text, discarding what the user had
            // typed.
            AiSaveButton(
                text = "替换内容文字",
                filled = true,
                enabled = viewModel.aiContent.isNotBlank(),
                modifier = Modifier.weight(1f),
                onClick = {
                    text.value = viewModel.aiContent
                    showAi.value = false
                },
            )
        }
    }
}
