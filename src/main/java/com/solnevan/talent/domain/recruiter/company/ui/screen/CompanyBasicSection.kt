/*
 * Builds the reusable pieces of a company-profile editing screen: a tappable summary row, a
 * bottom-sheet text editor, a borderless text input, and a bottom-sheet single-choice picker. The
 * two sheets keep a local draft in remembered state and pass it out only through their save
 * callback, so cancelling discards edits. TextEditSheet builds its field from PlainInput. Both
 * sheets pass visible = true to AppBottomPanel, so the caller shows or hides one by composing it
 * or not.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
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
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * These getters are composable, so each read fetches the theme colour during composition rather
 * than caching it at file load.
 */
private val ciLine: Color
    @Composable get() = AppColor.line

private val ciText: Color
    @Composable get() = AppColor.textDark

private val ciMuted: Color
    @Composable get() = AppColor.textMuted

/**
 * The row has a fixed 66dp height. The title takes all width left over by the optional value and
 * note.
 */
@Composable
fun BoxRow(title: String, note: String? = null, value: String? = null, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(66.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), color = ciText, fontSize = AppTypography.size18, fontWeight = AppTypography.weightBold)
        // Values starting with "去" are drawn in the dark text colour; any other value is drawn
        // muted.
        value?.let {
            Text(
                it,
                color = if (it.startsWith("去")) ciText else ciMuted,
                fontSize = AppTypography.size15,
            )
        }
        note?.let { Text(it, color = ciMuted, fontSize = AppTypography.size13) }
        // The arrow depends only on value, so a row with just a note shows no arrow.
        if (value != null) AppRightArrow()
    }
    // The divider is emitted after the Row, so it becomes a sibling in the caller's layout rather
    // than part of the clickable area.
    HorizontalDivider(thickness = 0.5.dp, color = ciLine)
}

@Composable
fun TextEditSheet(
    target: TextEditTarget,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // The draft is keyed on target.value. A new incoming value resets it, while typing changes
    // only the draft until save.
    var text by remember(target.value) { mutableStateOf(target.value) }
    AppBottomPanel(
        visible = true,
        title = target.title,
        onCancel = onDismiss,
        onSave = { onSave(text) },
        height = if (target.multiline) 330.dp else 220.dp,
    ) {
        Column(Modifier.padding(18.dp)) {
            PlainInput(
                value = text,
                onValueChange = { text = it },
                placeholder = target.placeholder,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = if (target.multiline) 150.dp else 56.dp),
                keyboardType = if (target.number) KeyboardType.Number else KeyboardType.Text,
            )
        }
    }
}

@Composable
fun PlainInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    Column(modifier) {
        // weight(1f) lets the field take the column height above the divider, so a heightIn
        // minimum from the caller enlarges the typing area itself.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().weight(1f),
            textStyle = TextStyle(color = ciText, fontSize = AppTypography.size15, lineHeight = AppTypography.size22),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            cursorBrush = SolidColor(AppColor.primary),
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.TopStart) {
                    // isBlank means whitespace-only text still shows the placeholder. The inner
                    // field is drawn after it, on top.
                    if (value.isBlank()) Text(placeholder, color = ciMuted, fontSize = AppTypography.size15)
                    inner()
                }
            },
        )
        HorizontalDivider(thickness = 0.7.dp, color = ciLine)
    }
}

@Composable
fun OptionPageSheet(
    title: String,
    options: List<DictItem>,
    selectedId: Int,
    onDismiss: () -> Unit,
    onSave: (DictItem) -> Unit,
) {
    // Keyed on both selectedId and options, so a new preselection or a new option list resets the
    // pending choice.
    var selected by remember(selectedId, options) { mutableIntStateOf(selectedId) }
    AppBottomPanel(
        visible = true,
        title = title,
        onCancel = onDismiss,
        onSave = { options.firstOrNull { it.id == selected }?.let(onSave) },
        height = 430.dp,
    ) {
        // The list scrolls because the panel has a fixed 430dp height and any number of options
        // may be passed.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(vertical = 4.dp)) {
            options.forEach { item ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .clickable { selected = item.id }
                        .padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(item.itemName, Modifier.weight(1f), color = ciText, fontSize = AppTypography.size16)
                    if (selected == item.id) {
                        Box(Modifier.size(10.dp).clip(CircleShape).background(AppColor.primary))
                    }
                }
            }
        }
    }
}
