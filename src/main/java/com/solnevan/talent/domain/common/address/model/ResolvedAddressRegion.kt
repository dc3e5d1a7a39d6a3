/*
 * Holds a resolved province, optional second and district entries, and an other-region flag.
 */
package com.solnevan.talent.domain.common.address.model

import com.solnevan.talent.domain.common.model.CityItem

data class ResolvedAddressRegion(
    val province: CityItem,
    val second: CityItem?,
    val district: CityItem?,
    val isOtherRegion: Boolean,
)
