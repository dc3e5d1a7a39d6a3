/*
 * Pairs a salary choice's numeric id with its display name, visible only inside this module.
 */
package com.solnevan.talent.domain.common.salary.ui.component

internal data class SalaryOption(
    val id: Int,
    val name: String
)
