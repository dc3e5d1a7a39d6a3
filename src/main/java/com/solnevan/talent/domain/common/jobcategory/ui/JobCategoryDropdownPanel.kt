/*
 * Shows a two-level job category picker, or a centred spinner while the first load is still empty.
 * The left pane lists an "all" root followed by the top-level groups. The right pane lists the
 * active group, then that group's children. Which group is active is local state that is picked
 * from selectedId and reset whenever the tree changes.
 */
package com.solnevan.talent.domain.common.jobcategory.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun JobCategoryDropdownPanel(
    tree: List<JobCategory>,
    isLoading: Boolean,
    selectedId: Int,
    onSelect: (Int, String) -> Unit
) {
    // The spinner shows only when nothing has loaded yet; a refresh with existing data keeps
    // showing the current tree.
    if (isLoading && tree.isEmpty()) {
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
        return
    }

    // Keyed on tree, so only a new tree re-picks the group, not a change of selectedId. For
    // example, if selectedId 12 is a child of group 3, group 3 is picked. With no match, the first
    // group is picked, and with an empty tree the value is 0.
    var activeGroupId by remember(tree) {
        mutableIntStateOf(
            tree.firstOrNull { g ->
                g.id == selectedId || g.children.orEmpty().any { c -> c.id == selectedId }
            }?.id ?: tree.firstOrNull()?.id ?: 0
        )
    }

    val allRoot = remember { JobCategory(id = 0, categoryName = "全部职位") }
    val rightItems = run {
        val g = tree.find { it.id == activeGroupId }
        if (g != null) {
            // Leading with a bare copy of the group lets the user pick the whole group by its own
            // id.
            listOf(JobCategory(id = g.id, categoryName = g.categoryName)) + g.children.orEmpty()
        } else {
            emptyList()
        }
    }

    JobCategoryTwoPaneContent(
        parents = listOf(allRoot) + tree,
        children = rightItems,
        showHot = false,
        activeParentId = activeGroupId,
        selectedIds = setOf(selectedId),
        // The "all" root (id 0) reports an empty selection instead of switching groups.
        onParentClick = { r ->
            if (r == 0) onSelect(0, "") else {
                activeGroupId = r
            }
        },
        onJobClick = remember(onSelect) {
            { node: JobCategory -> onSelect(node.id, node.categoryName) }
        },
        modifier = Modifier.fillMaxSize()
    )
}
