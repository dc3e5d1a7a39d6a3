/*
 * Holds one quota entry: code, display title, left and total counts.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

data class MineQuotaStatItem(
    val code: String,
    val title: String,
    val left: Int,
    val total: Int,
    val kind: String = "consumable"
)
