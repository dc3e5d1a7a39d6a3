/*
 * Holds a store-transfer listing read from the backend through Moshi, which maps the snake_case
 * JSON keys onto these fields, and every field has a default so missing keys still parse. The
 * computed getters turn the raw codes, amounts and flags into display strings. The negotiable
 * flags are Ints, and only the value 1 counts as negotiable. The store type name prefers a
 * non-blank backend name, then falls back to the local code map, then to an empty string.
 */
package com.solnevan.talent.domain.common.discover.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 门店转让项
 */
@JsonClass(generateAdapter = true)
data class TransferItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "title") val title: String = "",
    @Json(name = "cover_image") val coverImage: String? = null,
    /** 门店类型编码：1=宠物店 2=宠物医院 3=犬舍 4=宠物诊所 */
    @Json(name = "store_type") val storeType: Int? = null,
    /** 后端传递的门店类型名称（优先使用） */
    @Json(name = "store_type_name") val storeTypeNameRaw: String? = null,
    /** 门店面积（平方米） */
    @Json(name = "area") val area: Double? = null,
    /** 转让费（元） */
    @Json(name = "transfer_fee") val transferFee: Double? = null,
    @Json(name = "is_transfer_fee_negotiable") val isTransferFeeNegotiable: Int? = null,
    /** 月租（元/月） */
    @Json(name = "monthly_rent") val monthlyRent: Double? = null,
    @Json(name = "is_rent_negotiable") val isRentNegotiable: Int? = null,
    @Json(name = "is_area_negotiable") val isAreaNegotiable: Int? = null,
    @Json(name = "province_id") val provinceId: Int? = null,
    @Json(name = "province_name") val provinceName: String? = null,
    @Json(name = "city_id") val cityId: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_id") val districtId: Int? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "is_featured") val isFeatured: Int? = null,
    @Json(name = "listing_type") val listingType: Int? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "contact_name") val contactName: String? = null,
    @Json(name = "contact_phone") val contactPhone: String? = null,
    @Json(name = "user_avatar") val userAvatar: String? = null,
    @Json(name = "user_name") val userName: String? = null,
    @Json(name = "takeover_demand") val takeoverDemand: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "facility_names") val facilityNames: String? = null,
    @Json(name = "feature_names") val featureNames: String? = null,
    @Json(name = "created_at") val createdAt: Long? = null,
    @Json(name = "refreshed_at") val refreshedAt: Long? = null,
    @Json(name = "share_data") val shareData: ShareData? = null
) {
    // storeTypeMap is used only when storeTypeNameRaw is null or blank, and a code it lacks, such
    // as 7, makes storeTypeName empty.
    companion object {
        /** 门店类型本地映射表，后端未返回名称时兜底 */
        val storeTypeMap: Map<Int, String> = mapOf(
            1 to "宠物店",
            2 to "宠物医院",
            3 to "犬舍",
            4 to "宠物诊所"
        )
    }

    /** 门店类型名称（优先后端返回，其次本地映射） */
    val storeTypeName: String
        get() = storeTypeNameRaw?.takeIf { it.isNotBlank() }
            ?: storeType?.let { storeTypeMap[it] }
            ?: ""

    /** 转让费展示文本 */
    val transferFeeText: String
        get() {
            // Only a flag of 1 short-circuits, so null or 0 falls through to the amount.
            if (isTransferFeeNegotiable == 1) return "面议"
            // A missing fee shows the same negotiable text as the flag does.
            val fee = transferFee ?: return "面议"
            // The threshold is inclusive: 35000 becomes 3.5 and is passed to trimNumber with the 万
            // suffix, while 9999 stays in 元.
            return if (fee >= 10000) {
                val wanAmount = fee / 10000
                "${trimNumber(wanAmount)}万"
            } else {
                "${trimNumber(fee)}元"
            }
        }

    /** 月租展示文本 */
    val rentText: String
        get() {
            if (isRentNegotiable == 1) return "租金面议"
            // A null rent shows the same text as a negotiable rent, and the rent case has no 万
            // scaling.
            val rent = monthlyRent ?: return "租金面议"
            return "${trimNumber(rent)}/月"
        }

    /** 面积展示文本 */
    val areaText: String
        get() {
            if (isAreaNegotiable == 1) return "面积面议"
            // Unlike fee and rent, a missing area yields an empty string rather than negotiable
            // text.
            val a = area ?: return ""
            return "${trimNumber(a)}m²"
        }

    /** 地区展示文本（省市区） */
    val locationText: String
        get() = regionText(provinceName, cityName, districtName)
}
