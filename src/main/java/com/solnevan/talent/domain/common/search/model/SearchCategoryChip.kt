/*
 * Holds one search category chip's id and name, both defaulted so it can be built without
 * arguments.
 */
package com.solnevan.talent.domain.common.search.model

data class SearchCategoryChip(
    val id: Int = 0,
    val name: String = ""
)
