/*
 * Holds one address read through the Moshi-generated adapter from snake_case JSON keys, with every
 * field defaulted so absent keys still parse. Both display strings are recomputed on each read.
 * regionText drops blank names and later repeats, so a city named like its province shows once.
 */
package com.solnevan.talent.domain.common.address.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 地址结构，包含区域字段、详细地址、联系人和坐标。
 */
@JsonClass(generateAdapter = true)
data class ManagedAddress(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "address_name") val addressLabel: String? = null,
    @Json(name = "province_id") val provinceId: Int? = null,
    @Json(name = "province_name") val provinceName: String? = null,
    @Json(name = "city_id") val cityId: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_id") val districtId: Int? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "street_id") val streetId: Int? = null,
    @Json(name = "street_name") val streetName: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "house_number") val houseNumber: String? = null,
    @Json(name = "contact_name") val contactName: String? = null,
    @Json(name = "contact_mobile") val contactMobile: String? = null,
    @Json(name = "is_primary") val isPrimary: Int? = 0,
    @Json(name = "latitude") val latitude: Double? = null,
    @Json(name = "longitude") val longitude: Double? = null
) {
    /** 省、市、区、街道去空去重后拼接的区域展示文本 */
    val regionText: String
        get() = listOf(provinceName, cityName, districtName, streetName)
            .map { it.orEmpty().trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString("")

    /** 详细地址展示文本：地址未以门牌号结尾时追加门牌号。 */
    val detailText: String
        get() {
            // Both parts are trimmed first so stray spaces neither block the suffix match nor
            // reach the output.
            val mainAddress = address.orEmpty().trim()
            val houseNo = houseNumber.orEmpty().trim()
            return when {
                // With no main address the house number stands alone, giving an empty string when
                // both are blank.
                mainAddress.isBlank() -> houseNo
                // The suffix check is plain text, so "Lane 15" with house number "5" stays "Lane
                // 15", while "Lane 15" with "6" becomes "Lane 15 6".
                houseNo.isBlank() || mainAddress.endsWith(houseNo) -> mainAddress
                else -> "$mainAddress $houseNo"
            }
        }
}
