/*
 * Carries one address to be saved: province, city, district and street each as an id plus name,
 * then address text, house number, contact, primary flag and coordinates.
 */
package com.solnevan.talent.domain.common.address.model

/**
 * Every field has a default, so an instance can be built with no arguments: ids 0, text empty,
 * isPrimary false, coordinates 0.0.
 */
data class AddressSaveRequest(
    val id: Int = 0,
    val addressLabel: String = "",
    val provinceId: Int = 0,
    val provinceName: String = "",
    val cityId: Int = 0,
    val cityName: String = "",
    val districtId: Int = 0,
    val districtName: String = "",
    val streetId: Int = 0,
    val streetName: String = "",
    val address: String = "",
    val houseNumber: String = "",
    val contactName: String = "",
    val contactMobile: String = "",
    val isPrimary: Boolean = false,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
