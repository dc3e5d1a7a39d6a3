/*
 * Turns a search query into category chips and merges them with a fixed id 0 chip and the current
 * selection. match looks only at the children of each top-level group, keeps the first child per
 * id and returns at most MAX_MATCH_COUNT of them; withDefaultAndSelected puts the id 0 chip first
 * and the selection last.
 */
package com.solnevan.talent.domain.common.search.model

import com.solnevan.talent.domain.common.model.JobCategory

object SearchCategoryMatcher {

    private const val MAX_MATCH_COUNT = 12
    private val UnlimitedChip = SearchCategoryChip(id = 0, name = "不限")

    fun match(tree: List<JobCategory>, query: String): List<SearchCategoryChip> {
        val normalized = query.trim()
        if (normalized.isBlank()) return emptyList()

        return tree
            .flatMap { group -> group.children.orEmpty() }
            .filter { child ->
                child.categoryName.isNotBlank() &&
                    child.categoryName.contains(normalized, ignoreCase = true)
            }
            .distinctBy { child -> child.id }
            .take(MAX_MATCH_COUNT)
            .map { child ->
                SearchCategoryChip(id = child.id, name = child.categoryName)
            }
    }

    fun withDefaultAndSelected(
        matched: List<SearchCategoryChip>,
        selectedId: Int,
        selectedName: String,
    ): List<SearchCategoryChip> {
        val selected = if (selectedId > 0 && selectedName.isNotBlank()) {
            SearchCategoryChip(id = selectedId, name = selectedName)
        } else {
            null
        }

        // distinctBy keeps the first chip per id, so a selection already among the matches keeps
        // its matched position, and a matched child with id 0 is dropped.
        return (listOf(UnlimitedChip) + matched + listOfNotNull(selected))
            .distinctBy { chip -> chip.id }
    }
}
