/*
 * Renders a full-screen job-description editor that keeps the draft in local Compose state and
 * passes it to onSave only when the header's save label is tapped. Edits come from typing, from
 * heading tags in the bottom bar, or from the AI panel, which shows EditDescriptionViewModel's
 * aiContent and aiLoading. Opening the panel sets showAi, which starts generation when no content
 * exists and none is loading. After the first composition, typing and tags are checked against
 * MAX_DESCRIPTION_LENGTH and AI text is trimmed to it.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.EditDescriptionViewModel
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.components.AppSettingsBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The same limit applies to typing, tag insertion, AI text and the counter under the field, so
 * changing it here changes all four.
 */
private const val MAX_DESCRIPTION_LENGTH = 5000
private val DESCRIPTION_TAGS = listOf("工作内容", "岗位职责", "任职要求", "岗位福利")
@Composable
fun EditDescriptionScreen(
    initialValue: String,
    onBack: () -> Unit,
    onSave: (String) -> Unit,
    aiKey: String = "",
    viewModel: EditDescriptionViewModel = hiltViewModel(),
) {
    // remember has no key, so initialValue is read only on the first composition. If the caller
    // later passes a different value, the draft stays as it is.
    var text by remember { mutableStateOf(initialValue) }
    // This flag both shows the bottom panel and keys the LaunchedEffect below, so opening the
    // panel can trigger generation.
    var showAi by remember { mutableStateOf(false) }
    // Generate AI content when the panel opens and nothing has been generated yet
    LaunchedEffect(showAi) { if (showAi && viewModel.aiContent.isBlank() && !viewModel.aiLoading) viewModel.generate(aiKey) }
    // imePadding on the root keeps the bottom tag bar and AI button above the soft keyboard while
    // typing.
    Column(
        Modifier.fillMaxSize().background(AppColor.bgCard)
            .statusBarsPadding().navigationBarsPadding().imePadding()
    ) {
        Row(
            Modifier.fillMaxWidth().height(56.dp).background(AppColor.bgCard),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppBackButton(onBack)
            // This empty Text with weight(1f) takes up the remaining width, which pushes the save
            // label to the right edge.
            Text(
                "",
                fontSize = AppTypography.size20,
                color = AppColor.textMain,
                fontWeight = AppTypography.weightBold,
                modifier = Modifier.weight(1f),
            )
            // Save sends the draft exactly as it stands, including an empty or whitespace-only
            // string.
            Text(
                "保存",
                fontSize = AppTypography.size17,
                color = AppColor.primary,
                fontWeight = AppTypography.weightBold,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable { onSave(text) },
            )
        }

        // weight(1f) gives this scrolling area whatever height is left between the fixed header
        // and the bottom bar.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(androidx.compose.foundation.rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Text(
                "职位描述",
                fontSize = AppTypography.size20,
                color = AppColor.textMain,
                fontWeight = AppTypography.weightBold,
                modifier = Modifier.padding(top = 12.dp),
            )
            Text(
                "不能填写QQ、微信、电话等联系方式以及特殊符号",
                fontSize = AppTypography.size13,
                color = AppColor.textSub,
                modifier = Modifier.padding(top = 4.dp),
            )
            androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))

            Box(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 200.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // isBlank means a draft made only of spaces or newlines still shows the
                // placeholder. The Box stacks the field on top of it.
                if (text.isBlank()) {
                    Text(
                        "请输入职位描述",
                        fontSize = AppTypography.size15,
                        color = AppColor.placeholder,
                    )
                }
                // An edit that would exceed the limit is dropped as a whole rather than cut down.
                // For example, a 100-character paste into a 4950-character draft leaves the draft
                // unchanged.
                BasicTextField(
                    value = text,
                    onValueChange = { if (it.length <= MAX_DESCRIPTION_LENGTH) text = it },
                    textStyle = androidx.compose.ui.text.TextStyle(
                        fontSize = AppTypography.size15,
                        color = AppColor.textMain,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // The count is text.length, meaning UTF-16 code units. This is the same measure the
            // limit checks use.
            Text(
                "${text.length} / $MAX_DESCRIPTION_LENGTH",
                fontSize = AppTypography.size12,
                color = AppColor.placeholder,
                modifier = Modifier.align(Alignment.End).padding(top = 8.dp),
            )

        }

        // This bar sits outside the scrolling Column, so the tags and the AI button stay visible
        // however long the draft gets.
        Column(
            Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "可选标题：",
                    fontSize = AppTypography.size14,
                    color = AppColor.textSub,
                )
                // A heading starts on a new line unless the draft is empty or already ends with a
                // newline. For example, "abc" becomes "abc\n" followed by the tag and a colon,
                // while "abc\n" gets the tag appended directly.
                DescriptionTagRow { tagText ->
                    val newText = if (text.isEmpty() || text.endsWith("\n")) {
                        "$text$tagText"
                    } else {
                        "$text\n$tagText"
                    }
                    // If inserting the tag would pass the limit, the tap does nothing, and the
                    // draft is not trimmed to make room.
                    if (newText.length <= MAX_DESCRIPTION_LENGTH) {
                        text = newText
                    }
                }
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
            // This only sets showAi. Generation itself is started by the LaunchedEffect, and only
            // when aiContent is blank and nothing is loading, so reopening the panel reuses
            // earlier output.
            Box(
                Modifier
                    .wrapContentSize()
                    .padding(horizontal = 1.dp, vertical = 0.dp)
                    .background(AppColor.primarySoft, RoundedCornerShape(22.dp))
                    .clickable { showAi = true },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "AI帮你写",
                    fontSize = AppTypography.size12,
                    color = AppColor.primary,
                    fontWeight = AppTypography.weightMedium,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
                )
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        }
    }
    AppSettingsBottomPanel(
        visible = showAi,
        title = "AI已生成，可使用或重新生成",
        onDismiss = { showAi = false },
        height = 500.dp,
    ) {
        // The panel shows whatever aiContent currently holds, so it can show old or empty text
        // while a request is still loading.
        Text(
            viewModel.aiContent,
            fontSize = AppTypography.size15,
            color = AppColor.textMain,
        )
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Regenerate is disabled while loading, which prevents a second generate call while
            // one is already running.
            AiSaveButton(
                "重新生成",
                filled = false,
                enabled = !viewModel.aiLoading,
                modifier = Modifier.weight(1f),
            ) { viewModel.generate(aiKey) }
            // Using the text needs a finished, non-blank result. It replaces the whole draft
            // rather than appending to it.
            AiSaveButton(
                "使用",
                filled = true,
                enabled = !viewModel.aiLoading && viewModel.aiContent.isNotBlank(),
                modifier = Modifier.weight(1f),
            ) {
                // take cuts the AI text down to the limit, because it bypasses the length check in
                // onValueChange.
                text = viewModel.aiContent.take(MAX_DESCRIPTION_LENGTH)
                showAi = false
            }
        }
    }
}


@Composable
internal fun AiSaveButton(
    text: String,
    filled: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The disabled state is checked first, so a disabled button gets the same grey look whether or
    // not it is filled.
    val background = when {
        !enabled -> AppColor.line
        filled -> AppColor.primary
        else -> AppColor.primarySoft
    }
    val textColor = when {
        !enabled -> AppColor.placeholder
        filled -> Color.White
        else -> AppColor.primary
    }
    // The fixed 130.dp height applies to both panel buttons. Weighted modifiers from the caller
    // split the width evenly between them.
    Box(
        modifier = modifier
            .height(130.dp)
            .background(background, RoundedCornerShape(6.dp))
            .then(
                if (enabled && !filled) Modifier.border(1.dp, AppColor.primary, RoundedCornerShape(6.dp))
                else Modifier
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // With font padding turned off, the label is centred on its glyphs rather than on the
        // extra space the platform adds around the text.
        Text(
            text = text,
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .padding(horizontal = 8.dp),
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = TextStyle(
                platformStyle = PlatformTextStyle(
                    includeFontPadding = false,
                ),
            ),
        )
    }
}

@Composable
private fun DescriptionTagRow(onTagClick: (String) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        DESCRIPTION_TAGS.forEach { tag ->
            Box(
                Modifier
                    .height(25.dp)
                    .border(0.7.dp, AppColor.primary, RoundedCornerShape(16.dp))
                    .clickable { onTagClick("$tag:") }
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(tag, fontSize = AppTypography.size13, color = AppColor.primary)
            }
        }
    }
}
