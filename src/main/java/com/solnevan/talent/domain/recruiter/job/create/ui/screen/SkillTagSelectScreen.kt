/*
 * Renders a skill-tag picker with two sections, preset tags and custom tags, both drawn from the
 * state of SkillTagSelectViewModel. The view model is seeded once with the category id and the
 * caller's current selection. After that, the screen reads its loading flag, its relationSkills
 * list and its selected list on every recomposition. Tapping a preset tag calls toggle, tapping a
 * custom tag calls removeSkill, and the bottom button passes the selected list to onConfirm. Limit
 * messages travel one way: the view model sets limitHint, and an effect here shows it as a toast
 * and then clears it.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.SkillTagSelectViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 岗位技能 tag 选择页。 */
@Composable
fun SkillTagSelectScreen(
    categoryId: Int,
    initialSelected: List<JobRelationSkill>,
    onBack: () -> Unit,
    onConfirm: (List<JobRelationSkill>) -> Unit,
    onAddCustom: () -> Unit = {},
    viewModel: SkillTagSelectViewModel = hiltViewModel()
) {
    // Keying on Unit runs init once while this screen stays in composition, so recomposition does
    // not reseed the selection; later changes to categoryId or initialSelected are not applied
    // until the screen is composed again.
    LaunchedEffect(Unit) { viewModel.init(categoryId, initialSelected) }
    // The effect restarts whenever limitHint changes. Resetting it to null means the same message
    // set again still counts as a change, so repeated hits keep producing toasts. A restart on
    // null does nothing because let skips.
    LaunchedEffect(viewModel.limitHint) {
        viewModel.limitHint?.let {
            AppToast.show(it)
            viewModel.limitHint = null
        }
    }

    AppScreenScaffold(
        title = "",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        bottomBar = {
            Box(Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 10.dp)) {
                // The lambda reads viewModel.selected at click time, so onConfirm receives the
                // selection as it stands when tapped, custom tags included.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .background(AppColor.primary, RoundedCornerShape(8.dp))
                        .clickable { onConfirm(viewModel.selected) },
                    contentAlignment = Alignment.Center
                ) {
                    Text("确定", color = Color.White, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold)
                }
            }
        }
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
                .imePadding()
        ) {
            Row(Modifier.padding(top = 14.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("拥有技能（", color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold)
                Text(viewModel.selected.size.toString(), color = AppColor.primary, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold)
                Text("/6）", color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold)
            }
            Text(
                "最多选择6个，被选中的标签将突出展示给求职者",
                color = AppColor.textMuted,
                fontSize = AppTypography.size13,
                modifier = Modifier.padding(bottom = 12.dp)
            )

            Text("选择标签", color = AppColor.textMain, fontSize = AppTypography.size15, fontWeight = AppTypography.weightBold, modifier = Modifier.padding(top = 16.dp, bottom = 10.dp))
            // While loading, a spinner replaces the preset tags entirely; the custom section below
            // is still drawn and usable.
            if (viewModel.isLoading) {
                Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColor.primary)
                }
            } else {
                // Chips wrap onto new rows as the width fills, with 10dp between chips in both
                // directions.
                FlowRow(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    viewModel.relationSkills.forEach { skill ->
                        val isSelected = viewModel.selected.any { it.skillId == skill.skillId && it.skillName == skill.skillName }
                        // Example: with 6 selected, every unselected chip is disabled, while
                        // selected chips stay clickable so they can be removed; with 5 selected,
                        // all chips are enabled. Because custom tags are in selected, they use up
                        // the same six slots.
                        val disabled = !isSelected && viewModel.selected.size >= 6
                        Box(
                            Modifier
                                .background(if (isSelected) AppColor.primarySoft else AppColor.bgPage, RoundedCornerShape(6.dp))
                                .then(
                                    if (isSelected) Modifier.border(1.dp, AppColor.primary, RoundedCornerShape(6.dp))
                                    else Modifier
                                )
                                .clickable(enabled = !disabled) { viewModel.toggle(skill) }
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                skill.skillName,
                                color = if (isSelected) AppColor.primary else AppColor.textSub,
                                fontSize = AppTypography.size14
                            )
                        }
                    }
                }
            }

            Text("【自定义标签】", color = AppColor.textMain, fontSize = AppTypography.size15, fontWeight = AppTypography.weightBold, modifier = Modifier.padding(top = 16.dp, bottom = 10.dp))
            // Custom tags are the selected entries whose skillId is "-1"; they are shown here
            // rather than in the preset row.
            val custom = viewModel.selected.filter { it.skillId == "-1" }
            FlowRow(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                custom.forEach { item ->
                    Box(
                        Modifier
                            .background(AppColor.bgPage, RoundedCornerShape(6.dp))
                            .border(1.dp, AppColor.primary, RoundedCornerShape(6.dp))
                            .clickable { viewModel.removeSkill(item) }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The ✕ suffix marks the chip as removable; the whole chip is the tap
                        // target.
                        Text("${item.skillName} ✕", color = AppColor.primary, fontSize = AppTypography.size14)
                    }
                }
                // This add button is clickable however many tags are selected; the screen itself
                // does not apply the six-tag cap before calling onAddCustom.
                Row(
                    Modifier
                        .background(AppColor.bgPage, RoundedCornerShape(6.dp))
                        .border(1.dp, AppColor.primary, RoundedCornerShape(6.dp))
                        .clickable(onClick = onAddCustom)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("＋自定义标签", color = AppColor.primary, fontSize = AppTypography.size14, fontWeight = AppTypography.weightBold)
                }
            }
        }
    }
}
