/*
 * Shows a bottom panel where the user picks one education level from a dictionary list with a
 * snapping wheel and confirms it with a button. The wheel works on list positions and keeps its
 * position in local state. The chosen DictItem goes to onConfirm only when the button is tapped.
 * While isLoading is true, a spinner is shown instead, and an empty list shows a placeholder
 * message.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.components.SnapIntColumn
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun EduDegreePickerDialog(
    levels: List<DictItem>,
    selectedId: Int,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (DictItem) -> Unit,
) {
    // The wheel scrolls over list positions 0..n-1 rather than dictionary ids, and the label
    // lambda maps each position back to its item name. The list is rebuilt only when levels
    // changes.
    val levelIndices = remember(levels) { levels.indices.toList() }

    // Starts at the entry matching selectedId, or the first entry if none matches
    val selIndex =
        remember(levels, selectedId) {
            // indexOfFirst returns -1 when no id matches, so selectedId 99 against ids [1, 2, 3]
            // starts the wheel at position 0. Because the state is keyed on levels and selectedId,
            // a change to either resets the wheel and drops any scroll the user has not confirmed.
            mutableIntStateOf(levels.indexOfFirst { it.id == selectedId }.coerceAtLeast(0))
        }

    // Visibility is fixed to true, so the panel is shown whenever this composable is called, and
    // cancelling only calls onDismiss.
    AppMenuBottomPanel(
        visible = true,
        title = "选择学历",
        onCancel = onDismiss,
        height = 400.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Loading is checked first, so the spinner wins even if a stale list is present.
            if (isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(260.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = eduPrimary)
                }
            } else if (levels.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(260.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "暂无学历选项",
                        color = eduPlaceholder,
                        fontSize = AppTypography.size17,
                    )
                }
            } else {
                // The row is 52 dp × 5 = 260 dp, the wheel's itemHeight times visibleRows. This
                // matches the 260 dp loading and empty boxes, so the panel keeps the same size
                // across all three states.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp * 5),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // onSelect only moves the local index, and nothing is reported to the caller
                    // until confirm.
                    SnapIntColumn(
                        values = levelIndices,
                        selected = selIndex.intValue,
                        itemHeight = 52.dp,
                        visibleRows = 5,
                        paddingRows = 2,
                        label = { i -> levels.getOrNull(i)?.itemName.orEmpty() },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp),
                        onSelect = { i -> selIndex.intValue = i }
                    )
                }
                Spacer(Modifier.height(14.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(eduPrimary, RoundedCornerShape(8.dp))
                        .clickable {
                            // getOrNull makes the tap do nothing if the index is outside the list.
                            // onConfirm receives the whole DictItem, and this code does not close
                            // the panel itself after confirming.
                            levels.getOrNull(selIndex.intValue)?.let(onConfirm)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "确定",
                        color = Color.White,
                        fontSize = AppTypography.size17,
                        fontWeight = AppTypography.weightSemiBold,
                    )
                }
            }
        }
    }
}
