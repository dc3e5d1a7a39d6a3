/*
 * Holds the fields that the store-address page sends back, and rebuilds them from a
 * SavedStateHandle. from reads nine String entries whose keys are RESULT_KEY_PREFIX plus an
 * underscore and a field suffix. A missing text entry becomes an empty string. The three IDs are
 * parsed from strings, so a missing, empty or non-numeric ID becomes 0.
 */
package com.solnevan.talent.domain.common.discover.model

import androidx.lifecycle.SavedStateHandle

/**
 * 转岗-门店详细地址页回传结果：门店详细地址、省市区 ID 与名称、联系人姓名、联系人手机号。
 */
data class TransferStoreAddressResult(
    val address: String,
    val provinceId: Int,
    val provinceName: String,
    val cityId: Int,
    val cityName: String,
    val districtId: Int,
    val districtName: String,
    val contactName: String,
    val contactMobile: String,
) {
    companion object {
        const val RESULT_KEY_PREFIX = "transfer_store_address"
        const val SIGNAL_KEY = "transfer_store_address_id"

        /**
         * Example: a stored "transfer_store_address_city_id" of "310100" gives cityId 310100,
         * while "abc" or no entry gives 0.
         */
        fun from(handle: SavedStateHandle): TransferStoreAddressResult = TransferStoreAddressResult(
            address = handle.get<String>("${RESULT_KEY_PREFIX}_address").orEmpty(),
            provinceId = handle.get<String>("${RESULT_KEY_PREFIX}_province_id")?.toIntOrNull() ?: 0,
            provinceName = handle.get<String>("${RESULT_KEY_PREFIX}_province_name").orEmpty(),
            cityId = handle.get<String>("${RESULT_KEY_PREFIX}_city_id")?.toIntOrNull() ?: 0,
            cityName = handle.get<String>("${RESULT_KEY_PREFIX}_city_name").orEmpty(),
            districtId = handle.get<String>("${RESULT_KEY_PREFIX}_district_id")?.toIntOrNull() ?: 0,
            districtName = handle.get<String>("${RESULT_KEY_PREFIX}_district_name").orEmpty(),
            contactName = handle.get<String>("${RESULT_KEY_PREFIX}_contact_name").orEmpty(),
            contactMobile = handle.get<String>("${RESULT_KEY_PREFIX}_contact_mobile").orEmpty(),
        )
    }
}
