/*
 * Compose building blocks for a transfer form's extra-feature picker and option menus.
 * FeatureSection lists tags from the dictionary options plus the features already in the form
 * state, and reports taps and custom entries through TransferFeatureActions without changing the
 * state itself. MultiOptionPanel shows a bottom panel of toggleable tags and sends every new
 * selection set straight to its caller. SelectableTag draws the tags for both of them, and
 * MenuOption is a separate full-width row for single-choice menus.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateFormState
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun FeatureSection(
    state: TransferCreateFormState,
    options: List<DictItem>,
    actions: TransferFeatureActions
) {
    // The draft text lives only in this composition. The parent sees it only when the add button
    // passes it to onAdd.
    var inputText by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp, vertical = 18.dp)
    ) {
        Text("其他信息", color = AppColor.textMain, fontSize = AppTypography.size15, fontWeight = AppTypography.weightMedium)
        // Tags are the option names followed by any selected features not among them, and
        // distinct() stops a custom entry that matches an option from appearing twice. Example:
        // options [A, B] with featureNames [B, C] gives A, B, C, with B and C highlighted.
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            (options.optionNames() + state.featureNames).distinct().forEach { feature ->
                SelectableTag(feature, feature in state.featureNames) { actions.onToggle(feature) }
            }
        }
        // Leading and trailing whitespace does not count, so a draft of only spaces keeps the add
        // button disabled.
        val canAdd = inputText.trim().isNotBlank()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp)
                .height(42.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(AppColor.bgPage)
                .padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(1f)) {
                // BasicTextField has no placeholder of its own, so the hint is drawn underneath it
                // in the same Box. It shows while the draft is empty or only whitespace.
                if (inputText.isBlank()) {
                    Text("添加自定义信息", color = AppColor.placeholder, fontSize = AppTypography.size14)
                }
                // Each edit keeps at most the first 12 UTF-16 characters, so pasted text longer
                // than that is cut off instead of rejected.
                BasicTextField(
                    value = inputText,
                    onValueChange = { inputText = it.take(12) },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14),
                    singleLine = true,
                    cursorBrush = SolidColor(AppColor.primary)
                )
            }
            Text(
                text = "添加",
                modifier = Modifier
                    .clickable(enabled = canAdd) {
                        // The draft is trimmed and checked again when the tap happens, and only
                        // the trimmed value is sent. Whether a duplicate is ignored is left to
                        // onAdd.
                        val value = inputText.trim()
                        if (value.isNotBlank()) {
                            actions.onAdd(value)
                            inputText = ""
                        }
                    }
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size14,
                fontWeight = AppTypography.weightMedium
            )
        }
    }
}

/**
 * Holds no selection state of its own; the caller keeps the set and passes it back in. Save and
 * cancel both just call onDismiss, because every toggle has already been reported through
 * onChange.
 */
@Composable
internal fun MultiOptionPanel(
    visible: Boolean,
    title: String,
    options: List<DictItem>,
    selected: Set<String>,
    onChange: (Set<String>) -> Unit,
    onDismiss: () -> Unit
) {
    AppMenuBottomPanel(
        visible = visible,
        title = title,
        onCancel = onDismiss,
        height = 430.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each tap sends a new set with that option flipped. Example: with {X}, tapping X
                // sends {} and tapping Y sends {X, Y}. Selected entries that are not among the
                // option names stay in the set but have no tag.
                options.optionNames().forEach { option ->
                    SelectableTag(
                        text = option,
                        selected = option in selected,
                        onClick = {
                            onChange(if (option in selected) selected - option else selected + option)
                        }
                    )
                }
            }
            // The clickable sits before the inner top padding, so the whole 44dp bar responds to
            // taps, and the 11dp padding roughly centres the text vertically.
            Text(
                text = "保存",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .height(44.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(AppColor.primary)
                    .clickable(onClick = onDismiss)
                    .padding(top = 11.dp),
                color = Color.White,
                fontSize = AppTypography.size16,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * An unselected tag still gets a 0.5dp border, only transparent, so a tag keeps the same size when
 * it toggles.
 */
@Composable
fun SelectableTag(text: String, selected: Boolean, onClick: () -> Unit) {
    val color = if (selected) AppColor.primary else AppColor.textMain
    val background = if (selected) AppColor.primarySoft else AppColor.bgPage
    // The clip comes before the background and the click ripple so both follow the rounded
    // corners. The padding comes after clickable so the whole padded tag is the touch target.
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(background)
            .border(0.5.dp, if (selected) AppColor.primary else Color.Transparent, RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        color = color,
        fontSize = AppTypography.size14,
        textAlign = TextAlign.Center
    )
}

/**
 * A selected row shows primary-coloured text and a trailing marker label, and the whole 52dp row
 * is the touch target.
 */
@Composable
fun MenuOption(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take the remaining width, pushing the marker to the row's
        // right end.
        Text(
            text,
            modifier = Modifier.weight(1f),
            color = if (selected) AppColor.primary else AppColor.textMain,
            fontSize = AppTypography.size16
        )
        if (selected) {
            Text(
                "已选",
                color = AppColor.primary,
                fontSize = AppTypography.size13
            )
        }
    }
}
