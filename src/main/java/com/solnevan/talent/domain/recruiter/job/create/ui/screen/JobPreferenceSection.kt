/*
 * Renders the job preference picker for job creation, reading preference groups and the current
 * selection map from CreateJobViewModel. Groups whose showOptionId points at an option are hidden
 * until that option id shows up anywhere in the selection, so picking one option can reveal
 * dependent groups on the next composition. Fixed-option groups toggle chips through the view
 * model, while custom groups list their typed labels and hand "add" requests up to the caller
 * through onAddCustom. A confirm bar is drawn over the bottom of the scrolling list and calls
 * onBack.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.job.create.model.JobPreferenceGroup
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Holds no state of its own: every tap is sent either to the view model (toggle, remove) or to the
 * caller's callbacks (onBack, onAddCustom), and the chips' look is derived from selectedPreference
 * on each composition.
 */
@Composable
fun PreferenceScreen(
    viewModel: CreateJobViewModel,
    onBack: () -> Unit,
    onAddCustom: (JobPreferenceGroup) -> Unit
) {
    val groups = viewModel.preferenceGroups
    // Keyed by group titleId. For fixed groups the values are option ids, but for custom groups
    // the same lists hold the label text itself, which is drawn directly as chip text.
    val selected = viewModel.selectedPreference

    AppScreenScaffold(
        title = "职位偏好",
        onBack = onBack,
        backgroundColor = AppColor.bgCard
    ) { padding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .imePadding()) {
            // With no groups at all, only the placeholder text is shown and the confirm bar is not
            // drawn.
            if (groups.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("暂无可选偏好", fontSize = AppTypography.size14, color = AppColor.textSub)
                }
            } else {
                // Values from every group are merged into one flat list, so a visibility reference
                // can match a selection made in any group, not just the one before it.
                val allSelectedIds = selected.values.flatten()
                // A group bound to an option id is only shown once that option has been selected
                val displayGroups = groups.filter { group ->
                    val refId = group.showOptionId
                    // A showOptionId of null or "0" means the group is always shown; any other
                    // value keeps the group hidden until that exact string is among the selected
                    // values.
                    refId == null || refId == "0" || allSelectedIds.contains(refId)
                }
                // The extra 88dp of bottom padding lets the last chips scroll clear of the
                // overlaid confirm bar, which is 46dp tall plus 20dp of vertical padding, before
                // the navigation bar inset is added.
                Column(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                        .padding(bottom = 88.dp)
                ) {
                    // The index is only used to drop the top gap above the first visible group, so
                    // a hidden first group moves that zero gap to whichever group is drawn first.
                    displayGroups.forEachIndexed { groupIdx, group ->
                        val isSingle = group.singleOrMultiple == "1"
                        // For example, a group titled "Shift" with singleOrMultiple "1" and
                        // mustSelect "1" gets the title "Shift (单选) *"; any value other than "1"
                        // falls back to the multiple-choice suffix and no marker.
                        val titleText = buildString {
                            append(group.titleName)
                            append(if (isSingle) " (单选)" else " (多选)")
                            if (group.mustSelect == "1") append(" *")
                        }
                        Text(
                            text = titleText,
                            fontSize = AppTypography.size15,
                            fontWeight = AppTypography.weightBold,
                            color = AppColor.textMain,
                            modifier = Modifier.padding(
                                top = if (groupIdx == 0) 0.dp else 14.dp,
                                bottom = 8.dp
                            )
                        )
                        // The description row is skipped for null, empty or whitespace-only text,
                        // so blank descriptions leave no 8dp gap.
                        if (!group.titleDesc.isNullOrBlank()) {
                            Text(
                                text = group.titleDesc ?: "",
                                fontSize = AppTypography.size12,
                                color = AppColor.textSub,
                                modifier = Modifier.padding(bottom = 8.dp)
                            )
                        }
                        // Groups with canCustom "1" never show their predefined options; only the
                        // labels already stored under the group plus an add button are shown.
                        if (group.canCustom == "1") {
                            // A group with no entry in the map still renders, showing just the add
                            // button.
                            val currentSelected = selected[group.titleId] ?: emptyList()
                            FlowRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 4.dp),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                // One removable chip per stored label; duplicate labels in the
                                // list produce duplicate chips.
                                currentSelected.forEach { option ->
                                    Box(
                                        modifier = Modifier
                                            .background(AppColor.primarySoft, RoundedCornerShape(6.dp))
                                            .padding(horizontal = 14.dp, vertical = 8.dp),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Text(
                                                text = option,
                                                fontSize = AppTypography.size14,
                                                color = AppColor.primary
                                            )
                                            Spacer(modifier = Modifier.width(6.dp))
                                            // Only the ✕ glyph is clickable, so tapping the label
                                            // text does not remove the entry.
                                            Text("✕", fontSize = AppTypography.size12, color = AppColor.primary, modifier = Modifier
                                                .clickable { viewModel.removeCustomPreference(group, option) })
                                        }
                                    }
                                }
                                // The add button is always last in the flow and only notifies the
                                // caller; adding the label to the selection is left to whoever
                                // handles onAddCustom.
                                Box(
                                    modifier = Modifier
                                        .background(AppColor.bgPage, RoundedCornerShape(6.dp))
                                        .clickable { onAddCustom(group) }
                                        .padding(horizontal = 14.dp, vertical = 8.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text("+ 添加自定义标签", fontSize = AppTypography.size14, color = AppColor.primary)
                                }
                            }
                        } else {
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                // Selection is matched by option id, and whether a tap replaces or
                                // adds to the selection is left to togglePreferenceOption; this
                                // code only reflects the result in chip colours.
                                group.options.forEach { option ->
                                    val isOptionSelected = selected[group.titleId]?.contains(option.id) == true
                                    Box(
                                        modifier = Modifier
                                            .wrapContentWidth()
                                            .background(
                                                if (isOptionSelected) AppColor.primarySoft else AppColor.bgPage,
                                                RoundedCornerShape(6.dp)
                                            )
                                            .clickable { viewModel.togglePreferenceOption(group, option) }
                                            .padding(horizontal = 14.dp, vertical = 8.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Shows optionValue unless it is blank, in which case
                                        // optionName is used instead.
                                        Text(
                                            text = if (option.optionValue.isBlank()) option.optionName else option.optionValue,
                                            fontSize = AppTypography.size14,
                                            color = if (isOptionSelected) AppColor.primary else AppColor.textSub
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Drawn after the scrolling column inside the same Box, so it sits on top of the
                // list at the bottom edge, with navigationBarsPadding keeping the button above the
                // system bar.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(AppColor.bgCard)
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    // The confirm button does not check groups marked mustSelect "1"; it invokes
                    // the same onBack used by the top bar.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .background(AppColor.primary, RoundedCornerShape(8.dp))
                            .clickable { onBack() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text("确定", fontSize = AppTypography.size16, color = Color.White, fontWeight = AppTypography.weightBold)
                    }
                }
            }
        }
    }
}
