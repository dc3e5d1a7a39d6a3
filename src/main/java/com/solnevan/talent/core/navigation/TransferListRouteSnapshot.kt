/*
 * Holds a listing's display fields as a kotlinx.serialization class, mapping snake_case keys such
 * as cover_image onto camelCase Kotlin properties for encoding and decoding.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits any key gives the default rather than
 * failing. The negotiable flags are declared as nullable Int, not Boolean, so they read integer
 * values.
 */
@Serializable
data class TransferListRouteSnapshot(
    val title: String = "",
    @SerialName("cover_image") val coverImage: String? = null,
    @SerialName("store_type") val storeType: Int? = null,
    val area: Double? = null,
    @SerialName("is_area_negotiable") val isAreaNegotiable: Int? = null,
    @SerialName("transfer_fee") val transferFee: Double? = null,
    @SerialName("is_transfer_fee_negotiable") val isTransferFeeNegotiable: Int? = null,
    @SerialName("monthly_rent") val monthlyRent: Double? = null,
    @SerialName("is_rent_negotiable") val isRentNegotiable: Int? = null,
    @SerialName("city_name") val cityName: String? = null,
    @SerialName("district_name") val districtName: String? = null,
    @SerialName("contact_phone") val contactPhone: String? = null,
    @SerialName("user_avatar") val userAvatar: String? = null,
    @SerialName("user_name") val userName: String? = null,
)
