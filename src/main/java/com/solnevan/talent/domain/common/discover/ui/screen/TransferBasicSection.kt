/*
 * Builds form screens from shared Compose pieces: a full-screen text editor that keeps a local
 * draft and returns a trimmed copy on save, card-style section wrappers, tappable picker rows,
 * single-line input rows and a title row with an optional suggestion. The rows are meant to sit
 * inside FormSection, with SectionGap between sections, and each row draws its own bottom divider.
 * Only the editor page holds state of its own. The input rows show the value passed in and report
 * each edit through a callback, so the caller owns the text and must feed changes back.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun DescriptionEditPage(
    title: String,
    value: String,
    placeholder: String,
    onBack: () -> Unit,
    onSave: (String) -> Unit
) {
    // The draft is remembered with value as its key. When the caller passes a different value, the
    // draft is thrown away and reset to it, and any unsaved edits are lost. Otherwise the edits
    // survive recomposition.
    var draft by remember(value) { mutableStateOf(value) }
    // The save action passes draft.trim() to onSave, so leading and trailing whitespace is
    // dropped. For example, "  hi " is saved as "hi". Going back calls only onBack, so the draft
    // is discarded without reaching onSave.
    AppScreenScaffold(
        title = title,
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            Text(
                text = "保存",
                color = AppColor.primary,
                fontSize = AppTypography.size16,
                modifier = Modifier
                    .clickable { onSave(draft.trim()) }
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    ) { padding ->
        BasicTextField(
            value = draft,
            // Input is capped at 1000 characters
            onValueChange = { draft = it.take(1000) },
            textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size16, lineHeight = AppTypography.size24),
            cursorBrush = SolidColor(AppColor.primary),
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .imePadding(),
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.TopStart) {
                    // The placeholder is drawn beneath the inner field whenever the draft is
                    // blank, and that includes whitespace-only text. So a draft of a few spaces
                    // still shows the placeholder behind them.
                    if (draft.isBlank()) Text(placeholder, color = AppColor.placeholder, fontSize = AppTypography.size16)
                    inner()
                }
            }
        )
    }
}

@Composable
internal fun SectionGap() {
    // A 10dp strip in the page background colour separates card-coloured FormSection blocks.
    Box(Modifier.fillMaxWidth().height(10.dp).background(AppColor.bgPage))
}

@Composable
internal fun FormSection(content: @Composable () -> Unit) {
    // Only horizontal padding is added here; the rows supply their own vertical spacing and
    // dividers.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp)
    ) {
        content()
    }
}

@Composable
internal fun PickerRow(label: String, value: String, placeholder: String, onClick: () -> Unit) {
    // The height is fixed at 78dp and the whole row is the click target, not just the arrow.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight(1f), the text column takes the width left over after the arrow, so the arrow
        // stays at the end. Long values are cut to one line with an ellipsis.
        Column(Modifier.weight(1f)) {
            FieldLabel(label)
            // A blank value, such as "" or "  ", is replaced by the placeholder in the placeholder
            // colour. Any other value is shown as given, in the main text colour.
            Text(
                text = value.ifBlank { placeholder },
                color = if (value.isBlank()) AppColor.placeholder else AppColor.textMain,
                fontSize = AppTypography.size16,
                modifier = Modifier.padding(top = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        AppRightArrow()
    }
    // The divider is a sibling of the Row, not a child, so it lands in the caller's layout. Inside
    // FormSection's Column it stacks directly below the row.
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
}

@Composable
internal fun InputRow(
    label: String,
    value: String,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    height: Dp = 78.dp,
    onChange: (String) -> Unit
) {
    // The height is a minimum only, so the row can grow taller. The default of 78dp matches
    // PickerRow, which keeps mixed rows aligned.
    Column(Modifier.fillMaxWidth().heightIn(min = height)) {
        FieldLabel(label, Modifier.padding(top = 13.dp))
        // Edits go straight to onChange with no trimming or length cap. The field shows only the
        // value the caller passes back, so if onChange does not update that value, typing has no
        // visible effect.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size16, lineHeight = AppTypography.size22),
            cursorBrush = SolidColor(AppColor.primary),
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 38.dp)
                .padding(top = 8.dp, bottom = 10.dp),
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.TopStart) {
                    if (value.isBlank()) Text(placeholder, color = AppColor.placeholder, fontSize = AppTypography.size16)
                    inner()
                }
            }
        )
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
    }
}

@Composable
internal fun SuggestedTitleRow(
    label: String,
    title: String,
    suggestedTitle: String,
    placeholder: String,
    onTitleChange: (String) -> Unit,
    onUseSuggested: () -> Unit
) {
    // The suggestion block and its divider appear only when suggestedTitle has non-whitespace
    // content. Otherwise only the input row below is shown.
    if (suggestedTitle.isNotBlank()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColor.warningSoft)
                .padding(vertical = 12.dp)
        ) {
            Text("推荐标题", color = AppColor.primary, fontSize = AppTypography.size14)
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = suggestedTitle,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14,
                    modifier = Modifier.weight(1f)
                )
                // The chip calls onUseSuggested without any argument, so copying suggestedTitle
                // into the title is left to the caller.
                Text(
                    text = "选用",
                    color = Color.White,
                    fontSize = AppTypography.size12,
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(AppColor.primary)
                        .clickable(onClick = onUseSuggested)
                        .padding(horizontal = 14.dp, vertical = 5.dp)
                )
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
    }
    // The input row is always shown, whether or not there is a suggestion. It uses the default
    // text keyboard and 78dp minimum height.
    InputRow(label = label, value = title, placeholder = placeholder, onChange = onTitleChange)
}

@Composable
internal fun FieldLabel(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start
) {
    // The modifier is passed through so that callers such as InputRow can add spacing, like its
    // 13dp top padding.
    Text(
        text = text,
        color = AppColor.textMain,
        fontSize = AppTypography.size14,
        modifier = modifier,
        textAlign = textAlign
    )
}
