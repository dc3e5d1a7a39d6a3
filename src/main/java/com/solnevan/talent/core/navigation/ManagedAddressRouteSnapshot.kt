package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 地址列表项经路由带到编辑页的快照，字段与 ManagedAddress 一一对应。 */
@Serializable
data class ManagedAddressRouteSnapshot(
    val id: Int = 0,
    @SerialName("address_name") val addressLabel: String? = null,
    @SerialName("province_id") val provinceId: Int? = null,
    @SerialName("province_name") val provinceName: String? = null,
    @SerialName("city_id") val cityId: Int? = null,
    @SerialName("city_name") val cityName: String? = null,
    @SerialName("district_id") val districtId: Int? = null,
    @SerialName("district_name") val districtName: String? = null,
    @SerialName("street_id") val streetId: Int? = null,
    @SerialName("street_name") val streetName: String? = null,
    val address: String? = null,
    @SerialName("house_number") val houseNumber: String? = null,
    @SerialName("contact_name") val contactName: String? = null,
    @SerialName("contact_mobile") val contactMobile: String? = null,
    @SerialName("is_primary") val isPrimary: Int? = 0,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
