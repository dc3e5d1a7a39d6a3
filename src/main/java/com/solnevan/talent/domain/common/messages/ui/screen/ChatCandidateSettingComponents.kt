/*
 * Renders candidate settings as wrapping rows of clickable chips. One row offers a single choice
 * from a fixed status list, and the other offers several choices from tags the caller supplies.
 * Both public selectors turn their input into id-label pairs plus an isSelected predicate, then
 * pass them to one private FlowRow renderer. No selection state is kept here: callers pass the
 * current value in, get the clicked id back, and may use toggleCandidateTag to work out the next
 * tag set.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The chips are shown in this order, and a click reports the pair's id, not its position in the
 * list.
 */
val candidateNoteLabels =
    listOf(
        0 to "未标记",
        1 to "后续跟进",
        2 to "待约面试",
        3 to "待考虑",
        4 to "已入职",
        5 to "不合适",
        6 to "面试通过",
    )

/**
 * Only the chip whose id equals selectedStatus is highlighted, so a status outside 0..6 highlights
 * none.
 */
@Composable
fun CandidateFollowStatusSelector(
    selectedStatus: Int,
    onLabelSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    chipModifier: Modifier = Modifier,
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    vertical: Arrangement.Vertical = Arrangement.Top,
    selectedContentColor: Color = AppColor.onPrimary,
) {
    CandidateSettingSelector(
        options = candidateNoteLabels,
        isSelected = remember(selectedStatus) { { id: Int -> id == selectedStatus } },
        onSelect = onLabelSelected,
        modifier = modifier,
        chipModifier = chipModifier,
        horizontal = horizontal,
        vertical = vertical,
        selectedContentColor = selectedContentColor,
    )
}

/**
 * A click only reports the tag id, so the caller must update selectedIds itself.
 */
@Composable
fun CandidateTagSelector(
    tags: List<CandidateTag>,
    selectedIds: Set<Int>,
    onTagToggle: (Int) -> Unit,
    modifier: Modifier = Modifier,
    chipModifier: Modifier = Modifier,
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    vertical: Arrangement.Vertical = Arrangement.Top,
    selectedContentColor: Color = AppColor.onPrimary,
) {
    // Tags keep their list order; tags with duplicate ids would highlight and report together.
    CandidateSettingSelector(
        options = tags.map { it.id to it.tagName },
        isSelected = remember(selectedIds) { { id: Int -> id in selectedIds } },
        onSelect = onTagToggle,
        modifier = modifier,
        chipModifier = chipModifier,
        horizontal = horizontal,
        vertical = vertical,
        selectedContentColor = selectedContentColor,
    )
}

/**
 * Removes tagId if it is present and adds it otherwise, returning a new set: {1, 3} toggled with 3
 * gives {1}, and toggled with 2 gives {1, 2, 3}.
 */
fun Set<Int>.toggleCandidateTag(tagId: Int): Set<Int> {
    return if (tagId in this) this - tagId else this + tagId
}

@Composable
private fun CandidateSettingSelector(
    options: List<Pair<Int, String>>,
    isSelected: (Int) -> Boolean,
    onSelect: (Int) -> Unit,
    modifier: Modifier,
    chipModifier: Modifier,
    horizontal: Arrangement.Horizontal,
    vertical: Arrangement.Vertical,
    selectedContentColor: Color,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = horizontal,
        verticalArrangement = vertical,
    ) {
        // Each click lambda is remembered per onSelect and id, so chips keep the same lambda
        // across recompositions.
        options.forEach { (id, label) ->
            CandidateSettingChip(
                text = label,
                selected = isSelected(id),
                onClick = remember(onSelect, id) { { onSelect(id) } },
                modifier = chipModifier,
                selectedContentColor = selectedContentColor,
            )
        }
    }
}

@Composable
private fun CandidateSettingChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    selectedContentColor: Color,
) {
    // The background comes before the padding, so the padded area is filled; clickable also comes
    // before the padding, so the whole chip responds to taps.
    Text(
        text = text,
        modifier =
            modifier
                .background(
                    if (selected) AppColor.primary else AppColor.bgInput,
                    RoundedCornerShape(5.dp),
                )
                .clickable(onClick = onClick)
                .padding(horizontal = 10.dp, vertical = 7.dp),
        color = if (selected) selectedContentColor else AppColor.textMain,
        fontSize = AppTypography.size13,
    )
}
