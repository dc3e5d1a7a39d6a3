/*
 * Holds one transfer listing's detail as decoded from JSON by a Moshi-generated adapter, and
 * derives display values from it. Every constructor property has a default, so keys absent from
 * the payload leave nulls, or an empty list for the media ids. The getters below recompute their
 * result on every read from these immutable values and keep no state. For the fee, rent and area
 * texts, a negotiable flag equal to 1 takes precedence over the number.
 */
package com.solnevan.talent.domain.common.discover.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferDetailModel(
    @Json(name = "image_media_ids") val imageMediaIds: List<Long> = emptyList(),
    @Json(name = "id") val id: Int? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "cover_image") val coverImage: String? = null,
    @Json(name = "images") val images: List<String>? = null,

    // 基本信息
    @Json(name = "store_type") val storeType: Int? = null,
    @Json(name = "store_type_name") val storeTypeNameRaw: String? = null,
    @Json(name = "area") val area: Double? = null,
    @Json(name = "is_area_negotiable") val isAreaNegotiable: Int? = null,
    @Json(name = "transfer_fee") val transferFee: Double? = null,
    @Json(name = "is_transfer_fee_negotiable") val isTransferFeeNegotiable: Int? = null,
    @Json(name = "monthly_rent") val monthlyRent: Double? = null,
    @Json(name = "is_rent_negotiable") val isRentNegotiable: Int? = null,

    // 位置
    @Json(name = "province_id") val provinceId: Int? = null,
    @Json(name = "province_name") val provinceName: String? = null,
    @Json(name = "city_id") val cityId: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_id") val districtId: Int? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "address") val address: String? = null,

    // 状态
    @Json(name = "is_featured") val isFeatured: Int? = null,
    @Json(name = "listing_type") val listingType: Int? = null,

    // 联系人
    @Json(name = "contact_name") val contactName: String? = null,
    @Json(name = "contact_phone") val contactPhone: String? = null,
    @Json(name = "user_avatar") val userAvatar: String? = null,
    @Json(name = "user_name") val userName: String? = null,

    // 描述
    @Json(name = "description") val description: String? = null,
    @Json(name = "takeover_demand") val takeoverDemand: String? = null,

    // 配套设施
    @Json(name = "facility_names") val facilityNames: String? = null,
    @Json(name = "supporting_icon") val supportingIcons: List<TransferFacilityIcon>? = null,
    @Json(name = "supporting_icons") val supportingIconsAlt: List<TransferFacilityIcon>? = null,
    @Json(name = "feature_names") val featureNames: String? = null,

    // 其他
    @Json(name = "view_count") val viewCount: Int? = null,
    @Json(name = "created_at") val createdAt: Long? = null,
    @Json(name = "refreshed_at") val refreshedAt: Long? = null,
    @Json(name = "share_data") val shareData: ShareData? = null
) {

    // A present but empty images list counts as missing, so the result falls back to a one-element
    // list holding the cover, or an empty list when the cover is null too.
    val imageList: List<String>
        get() = images?.takeIf { it.isNotEmpty() } ?: listOfNotNull(coverImage)

    // A blank raw name is skipped like null, then storeType is looked up in the shared map, and
    // the fixed label is the final fallback when the lookup gives nothing.
    val storeTypeName: String
        get() = storeTypeNameRaw?.takeIf { it.isNotBlank() }
            ?: TransferItem.storeTypeMap[storeType] ?: "宠物相关"

    val locationText: String
        get() = regionText(provinceName, cityName, districtName)

    val transferFeeText: String?
        get() = when {
            // Only the value 1 means negotiable; 0, null or any other value falls through to the
            // numeric branches, so a negotiable listing shows the label even with no fee.
            isTransferFeeNegotiable == 1 -> "面议"
            transferFee == null -> null
            // Exactly 10000 takes this branch, so 10000 passes 1.0 and 25000 passes 2.5 to
            // trimNumber before the 万 suffix, while 9999 takes the 元 branch below.
            transferFee >= 10000 -> "${trimNumber(transferFee / 10000)}万"
            else -> "${trimNumber(transferFee)}元"
        }

    val monthlyRentText: String?
        get() = when {
            isRentNegotiable == 1 -> "面议"
            monthlyRent == null -> null
            else -> "${trimNumber(monthlyRent)}/月"
        }

    // Same order as the fee: the negotiable flag is checked before null, and any other area is
    // passed to trimNumber and suffixed with m².
    val areaText: String?
        get() = when {
            isAreaNegotiable == 1 -> "面议"
            area == null -> null
            else -> "${trimNumber(area)}m²"
        }

    // Icon lists first; otherwise icons built from the comma-separated facility names
    val facilityIconList: List<TransferFacilityIcon>
        get() {
            // An empty list counts as absent here, so an empty supporting_icon list still lets
            // supporting_icons be used.
            val icons = supportingIcons?.takeIf { it.isNotEmpty() }
                ?: supportingIconsAlt?.takeIf { it.isNotEmpty() }
            if (!icons.isNullOrEmpty()) return icons
            // Names are trimmed and blanks dropped, so "a, ,b" yields two icons, for "a" and "b",
            // and a null facilityNames gives an empty list.
            return facilityNames
                ?.split(",")
                ?.map { it.trim() }
                ?.filter { it.isNotEmpty() }
                ?.map { TransferFacilityIcon(it) }
                ?: emptyList()
        }
}
