/*
 * Province, city and district picks; resolveAddressRegion treats ids of zero or below as absent.
 */
package com.solnevan.talent.domain.common.address.model

data class AddressRegionSelection(
    val provinceId: Int,
    val provinceName: String,
    val cityId: Int,
    val cityName: String,
    val districtId: Int,
    val districtName: String
)
