/*
 * Renders a skill-tag picker whose state lives in WorkSkillSelectViewModel. The screen seeds the
 * view model once with the category and prior selection, then reads its loading, error,
 * recommended-skill and selected values to draw the page. Taps go back through toggle and
 * loadSkills. A limit hint set by the view model is toasted and then cleared. The confirm button
 * hands the current selection to onConfirm, and the custom-tag entry only calls onAddCustom.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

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
import com.solnevan.talent.domain.seeker.resume.model.workSkillChoices
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.WorkSkillSelectViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 技能标签选择：推荐标签自适应换行；
 * 上限 6 且拦截 toast。
 */
@Composable
fun WorkSkillSelectScreen(
    categoryId: Int,
    initialSelected: List<JobRelationSkill>,
    onBack: () -> Unit,
    onConfirm: (List<JobRelationSkill>) -> Unit,
    onAddCustom: () -> Unit = {},
    viewModel: WorkSkillSelectViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so init runs once per entry into composition. Later changes to categoryId or
    // initialSelected are not re-applied while the screen stays composed.
    LaunchedEffect(Unit) { viewModel.init(categoryId, initialSelected) }
    // 上限拦截提示：每次出现就弹一次
    LaunchedEffect(viewModel.limitHint) {
        viewModel.limitHint?.let {
            AppToast.show(it)
            // Resetting to null restarts this effect with nothing to show, because let skips null.
            // It also lets the view model raise the same message again and have it toasted a
            // second time.
            viewModel.limitHint = null
        }
    }

    AppScreenScaffold(
        "",
        onBack,
        containerColor = AppColor.bgCard,
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                // Passes viewModel.selected as it is at tap time. The button has no enabled check,
                // so onConfirm can receive an empty list when nothing is picked.
                Box(
                    modifier = Modifier.fillMaxWidth().height(46.dp)
                        .background(AppColor.primary, RoundedCornerShape(8.dp))
                        .clickable { onConfirm(viewModel.selected) },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "确定",
                        color = Color.White,
                        fontSize = AppTypography.size16,
                        fontWeight = AppTypography.weightBold,
                    )
                }
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
        ) {
            // Reads like "(3/6)", with only the count drawn in the primary colour. The 6 here and
            // in the hint text is written separately from the limit check in the chip loop, so all
            // three must change together.
            Row(modifier = Modifier.padding(top = 14.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("我的技能标签（", color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold)
                Text("${viewModel.selected.size}", color = AppColor.primary, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold)
                Text("/6）", color = AppColor.textMain, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold)
            }
            Text(
                "最多选择6个，被选中的标签将突出展示给招聘者",
                modifier = Modifier.padding(bottom = 12.dp),
                color = AppColor.textMuted,
                fontSize = AppTypography.size13,
            )
            Text("选择标签", modifier = Modifier.padding(top = 16.dp, bottom = 10.dp), color = AppColor.textMain, fontSize = AppTypography.size15, fontWeight = AppTypography.weightBold)

            // Loading, error and empty states are checked in that order and only one shows. The
            // FlowRow below sits outside this chain and is composed in every state.
            if (viewModel.isLoading) {
                Box(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColor.primary)
                }
            } else if (viewModel.error != null) {
                // Shows the error value followed by a retry prompt. Tapping reloads with the same
                // categoryId.
                Text(
                    "${viewModel.error}，点击重试",
                    modifier = Modifier.clickable { viewModel.loadSkills(categoryId) }.padding(vertical = 16.dp),
                    color = AppColor.primary,
                )
            } else if (viewModel.relationSkills.isEmpty()) {
                // Reached only when loading has finished with no error and relationSkills is
                // empty.
                Text("暂无推荐技能，可添加自定义技能", color = AppColor.textSub)
            }

            // 推荐标签（自适应宽度换行）
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The chips come from workSkillChoices, which is given both the recommended skills
                // and the current selection. Each chip's picked state is decided by matching
                // skillName against the selection, not by object equality, so entries with equal
                // names share one picked state.
                workSkillChoices(viewModel.relationSkills, viewModel.selected).forEach { skill ->
                    val picked = viewModel.selected.any { it.skillName == skill.skillName }
                    // 未选中且已满 6 个时不可再点
                    val disabled = !picked && viewModel.selected.size >= 6
                    // Picked chips get the soft primary background plus a primary border, and
                    // unpicked chips get the page background with no border.
                    val bg = if (picked) AppColor.primarySoft else AppColor.bgPage
                    // Example: with 6 selected, an unpicked chip has clicks disabled, but a picked
                    // chip stays clickable so it can be removed. With 5 selected, every chip is
                    // clickable.
                    Box(
                        modifier = Modifier
                            .background(bg, RoundedCornerShape(6.dp))
                            .then(if (picked) Modifier.border(1.dp, AppColor.primary, RoundedCornerShape(6.dp)) else Modifier)
                            .clickable(enabled = !disabled) { viewModel.toggle(skill) }
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Text colour follows the same picked flag as the background, so the two
                        // always agree.
                        val fg = if (picked) AppColor.primary else AppColor.textSub
                        Text(skill.skillName, color = fg, fontSize = AppTypography.size14)
                    }
                }
            }

            // 自定义标签入口
            Text("定义标签", modifier = Modifier.padding(top = 16.dp, bottom = 10.dp), color = AppColor.textMain, fontSize = AppTypography.size15, fontWeight = AppTypography.weightBold)
            // This second FlowRow holds only the add-custom entry, with tighter horizontal spacing
            // than the recommended row.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    modifier = Modifier
                        .background(AppColor.bgPage, RoundedCornerShape(6.dp))
                        .border(1.dp, AppColor.primary, RoundedCornerShape(6.dp))
                        .clickable { onAddCustom() }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The entry does not touch the view model. It only invokes onAddCustom, which
                    // defaults to doing nothing.
                    Text("＋自定义标签", color = AppColor.primary, fontSize = AppTypography.size14, fontWeight = AppTypography.weightBold)
                }
            }
        }
    }
}
