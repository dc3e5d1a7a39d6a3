/*
 * Describes one grid filter choice: numeric id, display label, value and unlimited flag.
 */
package com.solnevan.talent.domain.common.filter.ui.component

data class GridFilterOption(
    val id: Int,
    val label: String,
    val value: String = "",
    val isUnlimited: Boolean = false,
)
