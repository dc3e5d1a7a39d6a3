/*
 * Job category picker screen with a single mode, where tapping a job confirms it at once, and a
 * multiple mode, where taps toggle a local selection up to args.max that the Save action returns.
 * The view model is loaded for the route's industry type and hot flag. Its state chooses between a
 * loading spinner, a two-pane browser and a keyword search over all jobs. The selection starts
 * from comma-joined ids and names in the route args and goes back through onConfirm in the same
 * comma-joined form, with both strings in the same order.
 */
package com.solnevan.talent.domain.common.jobcategory.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solnevan.talent.core.navigation.JobCategorySelectRouteArgs
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

const val HOT_PARENT_ID = -1

@Composable
fun JobCategorySelectScreen(
    args: JobCategorySelectRouteArgs,
    onBack: () -> Unit,
    onConfirm: (ids: String, names: String) -> Unit
) {
    val viewModel: JobCategorySelectViewModel = hiltViewModel()
    val state by viewModel.state.collectAsState()
    // Any selectMode other than "multiple" falls back to single mode, where select() submits
    // immediately.
    val isMultiple = args.selectMode == "multiple"
    // This result key blanks the scaffold title and marks the multi-select header as the favorite
    // variant.
    val isRegisterIntention = args.resultKey == "register_intention_job_category"

    var keyword by remember { mutableStateOf("") }
    // Keyed on the incoming ids and names, so new args re-parse the selection and discard local
    // edits.
    var selectedItems by remember(args.selectedIds, args.selectedNames) {
        mutableStateOf<List<JobCategory>>(parseSelectedJobCategories(args.selectedIds, args.selectedNames))
    }
    // Set form used for membership checks in select() and for highlighting selected jobs in both
    // lists.
    val selectedIds = remember(selectedItems) {
        selectedItems.map { it.id }.toSet()
    }
    // The keyword is trimmed and matched as a case-insensitive substring of each name in allJobs;
    // a blank query gives an empty list.
    val searchResults = remember(keyword, state.allJobs) {
        val query = keyword.trim()
        if (query.isEmpty()) emptyList()
        else state.allJobs.filter { it.categoryName.contains(query, ignoreCase = true) }
    }

    // Reloads only when industryType or showHot change, not on every recomposition.
    LaunchedEffect(args.industryType, args.showHot) {
        viewModel.load(args.industryType, args.showHot)
    }

    fun submit(items: List<JobCategory>) {
        // Ids and names are joined in the same item order, so position i in one string matches
        // position i in the other. For example, (3,A),(5,C) gives "3,5" and "A,C", which
        // parseSelectedJobCategories pairs back up.
        val ids = items.joinToString(",") { it.id.toString() }
        val names = items.joinToString(",") { it.categoryName }
        onConfirm(ids, names)
    }

    fun select(item: JobCategory) {
        // In single mode the tapped item is returned alone and selectedItems is left untouched.
        if (!isMultiple) {
            submit(listOf(item))
            return
        }
        // Tapping an already selected id removes it; otherwise it is added only while below max.
        // For example, with max 3 and three chosen, a fourth tap shows the toast and keeps the
        // list unchanged.
        selectedItems = if (selectedIds.contains(item.id)) {
            selectedItems.filterNot { it.id == item.id }
        } else if (selectedItems.size < args.max) {
            selectedItems + item
        } else {
            AppToast.show("最多选择${args.max}个职位")
            selectedItems
        }
    }

    AppScreenScaffold(
        title = if (isRegisterIntention) "" else args.title,
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            if (isMultiple) {
                // Save submits whatever is currently selected, including an empty list.
                Text(
                    text = "保存",
                    color = AppColor.primary,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightSemiBold,
                    modifier = Modifier
                        .clickable { submit(selectedItems) }
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                )
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (isMultiple) {
                JobCategorySelectHeader(
                    title = args.title,
                    favCount = selectedItems.size,
                    favMax = args.max,
                    isFavorite = isRegisterIntention
                )
            }

            JobCategorySearchBox(
                value = keyword,
                placeholder = "输入职位名称",
                onValueChange = { keyword = it },
                onClear = { keyword = "" }
            )

            // Removing a chip here only shrinks the list, so it needs no max check.
            if (isMultiple && selectedItems.isNotEmpty()) {
                SelectedJobRow(
                    items = selectedItems,
                    onRemove = { item -> selectedItems = selectedItems.filterNot { it.id == item.id } }
                )
            }

            when {
                // The spinner takes precedence, so typed keywords are not searched until loading
                // finishes.
                state.isLoading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(26.dp),
                            color = AppColor.primary,
                            strokeWidth = 2.dp
                        )
                    }
                }

                // A whitespace-only keyword counts as blank here, matching the trimmed empty query
                // that yields no search results.
                keyword.isBlank() -> {
                    JobCategoryTwoPaneContent(
                        parents = state.parents,
                        children = state.children,
                        hotJobs = state.hotJobs,
                        showHot = args.showHot,
                        activeParentId = state.activeParentId,
                        selectedIds = selectedIds,
                        onParentClick = viewModel::selectParent,
                        onJobClick = ::select,
                        modifier = Modifier.fillMaxSize()
                    )
                }

                else -> {
                    JobCategoryResultList(
                        results = searchResults,
                        keyword = keyword,
                        selectedIds = selectedIds,
                        onJobSelected = ::select,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}

/**
 * Pairs ids and names by position, dropping entries whose id is not a positive number or whose
 * name is blank. Entries are paired by their raw position before any are dropped, so the two lists
 * stay aligned: ids "3,x,5" with names "A,B,C" yields (3,A) and (5,C).
 */
private fun parseSelectedJobCategories(ids: String, names: String): List<JobCategory> {
    val idList = ids.split(",")
    val nameList = names.split(",")
    return idList.mapIndexedNotNull { index, rawId ->
        val id = rawId.trim().toIntOrNull() ?: return@mapIndexedNotNull null
        // A missing name at this index becomes empty, so the blank-name check drops that entry.
        val name = nameList.getOrNull(index)?.trim().orEmpty()
        JobCategory(id = id, categoryName = name).takeIf { it.id > 0 && it.categoryName.isNotBlank() }
    }
}
