/*
 * Shows the job-selection step of resume registration: a fixed heading and search box, then a body
 * that is either keyword search results or a two-pane category panel. Parent categories from state
 * are flattened into (parent name, child) pairs once, then filtered by the keyword. Tapping a job
 * in either view calls vm.selectWorkJob, and tapping a parent in the panel calls
 * vm.selectJobParent. Four animated blocks, indexed 0 to 3, share one entry animation state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.jobcategory.ui.JobCategoryTwoPaneContent
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

// ── 2002: 职位选择 ────────────────────────────────

@Composable
internal fun JobStep(state: RegisterUiState, vm: ResumeRegisterViewModel, onOpenCustomJob: () -> Unit) {
    // Keyed on jobIndustryType, so switching the industry type recreates the state and clears any
    // typed search text.
    var keyword by remember(state.jobIndustryType) { mutableStateOf("") }

    // 父子分类扁平化：[Pair(parentName, JobCategory)]，按子项 id 去重
    val allChildren = remember(state.jobParents) {
        // Null children count as an empty list. distinctBy keeps the first pair for each child id,
        // so a child with id 7 listed under parents A and then B appears once, labelled A.
        state.jobParents.flatMap { parent ->
            (parent.children ?: emptyList()).map { parent.categoryName to it }
        }.distinctBy { it.second.id }
    }
    // The list is rebuilt only when the keyword or the flattened list changes. The match is a
    // case-insensitive substring test on the trimmed keyword, so " Dev " matches "developer".
    val searchResults = remember(keyword, allChildren) {
        if (keyword.trim().isEmpty()) return@remember emptyList<Pair<String, JobCategory>>()
        allChildren.filter { (_, child) ->
            child.categoryName.contains(keyword.trim(), ignoreCase = true)
        }
    }

    // The blocks below use indices 0 through 3 of this animation state.
    val entry = rememberRegisterStepAnimation(4, vm.skipEntryAnimation)
    // Runs once when the step enters composition, after the animation state above has already read
    // the flag.
    LaunchedEffect(Unit) { vm.skipEntryAnimation = false }

    // The outer column splits into the fixed header and the weighted body below it.
    Column(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        // 标题 + 搜索框：固定区域（不随分类滚动）
        Column(Modifier.fillMaxWidth().padding(horizontal = 30.dp)) {
            RegisterAnimatedBlock(entry, 0) { RegisterHeadingTitle("工作经验") }
            RegisterAnimatedBlock(entry, 1) { RegisterHeadingSubtitle("应聘岗位是？") }
            RegisterAnimatedBlock(entry, 2) {
                EducationSearchInput(
                    value = keyword,
                    placeholder = "输入职位名称",
                    onChange = { keyword = it },
                )
            }
        }
        // weight(1f) lets the body take all height left under the header.
        RegisterAnimatedBlock(entry, 3, modifier = Modifier.weight(1f)) {
            // isNotBlank agrees with the trim check in searchResults, so a whitespace-only keyword
            // shows the category panel instead of an empty result list.
            if (keyword.isNotBlank()) {
                // 搜索结果：展平为 LazyColumn
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 30.dp)
                        .padding(top = 10.dp),
                ) {
                    if (searchResults.isEmpty()) {
                        // Shown only when a non-blank keyword matches no child.
                        item { RegisterEmptyHint("输入关键词搜索职位") }
                    } else {
                        // Each row gets the untrimmed keyword and the parent name carried over
                        // from flattening.
                        items(searchResults) { (parentName, job) ->
                            JobSearchResultRow(
                                title = job.categoryName,
                                parentName = parentName,
                                keyword = keyword,
                                onClick = { vm.selectWorkJob(job) },
                            )
                        }
                    }
                }
            } else {
                // 双列分类面板：占据剩余高度
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // If selectedJobParent is out of range, activeParentId falls back to 0. Only
                    // workJobId is passed as selected. A parent id not found in jobParents gives
                    // index -1 and is ignored.
                    JobCategoryTwoPaneContent(
                        parents = state.jobParents,
                        children = state.jobChildren,
                        activeParentId = state.jobParents.getOrNull(state.selectedJobParent)?.id ?: 0,
                        selectedIds = setOf(state.workJobId),
                        onParentClick = { parentId ->
                            // 面板回传父分类 id，换算成列表下标
                            state.jobParents.indexOfFirst { it.id == parentId }
                                .takeIf { it >= 0 }
                                ?.let { vm.selectJobParent(it, false) }
                        },
                        onJobClick = { job -> vm.selectWorkJob(job) },
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                    )

                    // 自定义职位入口 — 仅在 jobIndustryType 为 2 时显示
                    if (state.jobIndustryType == 2) {
                        // Placed after the weighted panel, so it stays at the bottom of the
                        // column.
                        Text(
                            text = "没有找到?自定义职位",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = onOpenCustomJob)
                                .padding(vertical = 12.dp),
                            fontSize = AppTypography.size14,
                            color = registerRed,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}
