/*
 * Bundles one filter group's title, options, selection state and select callback.
 */
package com.solnevan.talent.domain.recruiter.home.ui.component

internal data class FilterGroupDef(
    val title: String,
    val options: List<RecruiterFilterOption>,
    val selectedId: Int?,
    val noneSelected: Boolean,
    val onSelect: (Int?) -> Unit
)
