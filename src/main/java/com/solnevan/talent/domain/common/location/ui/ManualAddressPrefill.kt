/*
 * Resolved province plus optional second-level region and district used for prefill.
 */
package com.solnevan.talent.domain.common.location.ui

import com.solnevan.talent.domain.common.model.CityItem

data class ManualAddressPrefill(
    val province: CityItem,
    val second: CityItem?,
    val district: CityItem?
)
