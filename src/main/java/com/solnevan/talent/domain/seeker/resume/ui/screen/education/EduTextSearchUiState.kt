/*
 * Holds the search screen's keyword, matching names, school-name-to-id lookup and searching flag
 * as one immutable state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

data class EduTextSearchUiState(
    val keyword: String = "",
    val results: List<String> = emptyList(),
    /** 学校搜索时：学校名 -> schoolId */
    val schoolIdByName: Map<String, Int> = emptyMap(),
    val isSearching: Boolean = false,
)
