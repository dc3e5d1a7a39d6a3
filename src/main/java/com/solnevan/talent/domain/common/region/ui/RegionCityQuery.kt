/*
 * Groups four boolean query options; by default only includeSelectableLevel is true.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.runtime.Immutable

/**
 * Marked immutable so Compose can treat equal queries as unchanged.
 */
@Immutable
data class RegionCityQuery(
    val includeProvince: Boolean = false,
    val includeAll: Boolean = false,
    val includeSelectableLevel: Boolean = true,
    val showProvinceTitle: Boolean = false,
)
