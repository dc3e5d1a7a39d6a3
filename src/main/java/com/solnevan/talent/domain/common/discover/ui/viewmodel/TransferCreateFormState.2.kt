package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.domain.common.discover.model.TransferDetailModel
import java.util.Locale

// Keeps digits (and, for decimals, only the first '.')
fun String.numberOnly(decimal: Boolean): String {
    val raw = filter { it.isDigit() || (decimal && it == '.') }
    if (!decimal) return raw
    val dotIndex = raw.indexOf('.')
    // Later dots are dropped: "1.2.3" becomes "1.23".
    return if (dotIndex < 0) raw else raw.take(dotIndex + 1) + raw.drop(dotIndex + 1).replace(".", "")
}

fun Double?.cleanNumber(): String {
    val value = this ?: return ""
    // Whole values print without a fraction, so 120.0 gives "120"; null gives an empty string.
    return if (value % 1.0 == 0.0) value.toInt().toString() else String.format(Locale.CHINA, "%s", value)
}

/**
 * Null or blank input yields an empty set; " a, ,b,a" gives {"a", "b"}.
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
