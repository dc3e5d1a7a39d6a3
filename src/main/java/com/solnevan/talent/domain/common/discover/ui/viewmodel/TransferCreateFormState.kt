/*
 * Holds the editable fields of a form that posts either a shop transfer or a takeover request,
 * with the isTransfer flag choosing which rules and request keys apply. A title is built from the
 * region, area, type and fee when none is typed. Validation returns the first failing check, and
 * the same displayed title goes into the request map. Extension helpers filter numeric input and
 * turn a detail model back into form state. The fee is kept in 万 in the form and in 元 in the
 * request and model.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import android.net.Uri
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.model.TransferDetailModel
import java.util.Locale

data class TransferCreateFormState(
    val storeType: Int = 1,
    val title: String = "",
    val area: String = "",
    val rent: String = "",
    val transferFee: String = "",
    val contactName: String = "",
    val contactPhone: String = "",
    val smsCode: String = "",
    val description: String = "",
    val facilityNames: Set<String> = emptySet(),
    val featureNames: Set<String> = emptySet(),
    val existingMediaUrls: List<String> = emptyList(),
    val mediaUris: List<Uri> = emptyList(),
    val provinceId: Int = 0,
    val provinceName: String = "",
    val cityId: Int = 0,
    val cityName: String = "",
    val districtId: Int = 0,
    val districtName: String = "",
    val address: String = "",
) {
    /**
     * Empty when storeType has no entry in the map, which validation treats as no store type
     * chosen.
     */
    val storeTypeName: String
        get() = TransferItem.storeTypeMap[storeType].orEmpty()

    /**
     * Joins city and district with no separator, skipping blank ones; the province is not part of
     * it.
     */
    val effectiveRegionName: String
        get() = listOf(cityName, districtName)
            .filter { it.isNotBlank() }
            .joinToString("")

    fun suggestedTitle(isTransfer: Boolean): String {
        val parts = buildList {
            if (effectiveRegionName.isNotBlank()) add(effectiveRegionName.replace("_", ""))
            if (area.isNotBlank()) add("${area}平")
            if (storeTypeName.isNotBlank()) add(storeTypeName)
            if (isTransfer) {
                // A blank fee or one that parses to zero, such as "0.0", gives 面议. Text that does
                // not parse gives null, which is not 0.0, so it is kept with 万 appended.
                add(if (transferFee.isNotBlank() && transferFee.toDoubleOrNull() != 0.0) "${transferFee}万" else "面议")
                add("对外转让")
            }
        }
        // Example: city 杭州, district 西湖区, area "80" and fee "3" give "杭州西湖区 80平 <type> 3万 对外转让". A
        // takeover gets the 承接 prefix only when at least one part exists.
        return if (isTransfer) parts.joinToString(" ") else if (parts.isEmpty()) "" else "承接 ${parts.joinToString(" ")}"
    }

    fun displayedTitle(isTransfer: Boolean): String = title.ifBlank { suggestedTitle(isTransfer) }

    /**
     * Checks run in this order and only the first failing message is returned; null means the form
     * may be submitted. A transfer title is never blank here, because the suggested title always
     * holds the fee part and 对外转让. The transfer fee is required for both kinds.
     */
    fun validationMessage(isTransfer: Boolean): String? {
        val hasRegion = provinceId > 0 || cityId > 0 || districtId > 0
        val finalTitle = displayedTitle(isTransfer).trim()
        return when {
            storeTypeName.isBlank() -> "请选择店铺类型"
            !hasRegion -> if (isTransfer) "请选择店铺地址" else "请选择所在区域"
            isTransfer && address.isBlank() -> "请选择店铺地址"
            area.isBlank() -> "请输入店铺面积"
            rent.isBlank() -> "请输入店铺租金"
            transferFee.isBlank() -> "请输入转让费"
            contactName.isBlank() -> "请输入联系人"
            // Only the length is checked, so any 11 characters pass.
            contactPhone.length != 11 -> "请输入正确的联系电话"
            smsCode.isBlank() -> "请输入验证码"
            finalTitle.isBlank() -> if (isTransfer) "请填写转店标题" else "请填写接店标题"
            isTransfer && description.isBlank() -> "请填写店铺详情描述"
            isTransfer && existingMediaUrls.isEmpty() && mediaUris.isEmpty() -> "请上传店铺环境"
            !isTransfer && description.isBlank() -> "请填写其他需求"
            else -> null
        }
    }

    fun toRequestBody(isTransfer: Boolean, editId: Int): Map<String, Any> {
        return buildMap {
            // The id is sent only for a positive editId, which separates an edit from a new post.
            if (editId > 0) put("id", editId)
            put("store_type", storeType)
            put("title", displayedTitle(isTransfer).trim())
            put("province_id", provinceId)
            put("province_name", provinceName)
            put("city_id", cityId)
            put("city_name", cityName)
            put("district_id", districtId)
            put("district_name", districtName)
            // Text that does not parse is sent as 0.0.
            put("area", area.toDoubleOrNull() ?: 0.0)
            put("is_area_negotiable", 0)
            put("monthly_rent", rent.toDoubleOrNull() ?: 0.0)
            put("is_rent_negotiable", 0)
            // The fee is typed in 万 and sent in 元, as the list and the detail read it.
            put("transfer_fee", transferFee.toBigDecimalOrNull()?.movePointRight(4)?.toDouble() ?: 0.0)
            put("is_transfer_fee_negotiable", 0)
            put("contact_name", contactName.trim())
            put("contact_phone", contactPhone.trim())
            put("sms_code", smsCode.trim())
            if (isTransfer) {
                put("address", address.trim())
                put("description", description.trim())
                put("facility_names", facilityNames.joinToString(","))
                put("feature_names", featureNames.joinToString(","))
                // Only existing URLs go into the map; mediaUris are not included.
                put("images", existingMediaUrls)
                put("imgs", existingMediaUrls.joinToString(","))
            } else {
                // The same description is sent under both takeover keys.
                put("takeover_demand", description.trim())
                put("requirement", description.trim())
            }
        }
    }
}

// Keeps digits (and, for decimals, only the first '.')
fun String.numberOnly(decimal: Boolean): String {
    // Example: "1.2.3a" with decimal true becomes "1.23", since dots after the first are dropped.
    val raw = filter { it.isDigit() || (decimal && it == '.') }
    if (!decimal) return raw
    val dotIndex = raw.indexOf('.')
    return if (dotIndex < 0) raw else raw.take(dotIndex + 1) + raw.drop(dotIndex + 1).replace(".", "")
}

fun Double?.cleanNumber(): String {
    val value = this ?: return ""
    // Whole values lose the decimal part, so 80.0 gives "80" while 12.5 gives "12.5".
    return if (value % 1.0 == 0.0) value.toInt().toString() else String.format(Locale.CHINA, "%s", value)
}

/**
 * Example: " a, ,b,a" gives {a, b}; null gives an empty set.
 */
fun String?.toNameSet(): Set<String> {
    return orEmpty()
        .split(",")
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .toSet()
}

/**
 * When isTransfer is false, description is filled from takeoverDemand; missing ids become 0. The fee
 * comes in 元 and goes back into the form in 万.
 */
fun TransferDetailModel.toFormState(isTransfer: Boolean): TransferCreateFormState {
    return TransferCreateFormState(
        storeType = storeType ?: 1,
        title = title.orEmpty(),
        area = area.cleanNumber(),
        rent = monthlyRent.cleanNumber(),
        transferFee = transferFee?.div(10000).cleanNumber(),
        contactName = contactName.orEmpty(),
        contactPhone = contactPhone.orEmpty(),
        description = if (isTransfer) description.orEmpty() else takeoverDemand.orEmpty(),
        facilityNames = facilityNames.toNameSet(),
        featureNames = featureNames.toNameSet(),
        existingMediaUrls = imageList,
        provinceId = provinceId ?: 0,
        provinceName = provinceName.orEmpty(),
        cityId = cityId ?: 0,
        cityName = cityName.orEmpty(),
        districtId = districtId ?: 0,
        districtName = districtName.orEmpty(),
        address = address.orEmpty()
    )
}
