/*
 * Converts between ManagedAddress and ManagedAddressRouteSnapshot so an address can be carried
 * through navigation and rebuilt afterwards. Both functions copy the same seventeen fields by
 * name, one for one. A field added to either type has to be mapped in both functions to survive
 * the round trip.
 */
package com.solnevan.talent.domain.common.address.ui.screen

import com.solnevan.talent.core.navigation.ManagedAddressRouteSnapshot
import com.solnevan.talent.domain.common.address.model.ManagedAddress

/**
 * Copies every field unchanged, including isPrimary and the coordinates, so calling
 * toManagedAddress on the result gives back equal field values.
 */
fun ManagedAddress.toRouteSnapshot(): ManagedAddressRouteSnapshot = ManagedAddressRouteSnapshot(
    id = id,
    addressLabel = addressLabel,
    provinceId = provinceId,
    provinceName = provinceName,
    cityId = cityId,
    cityName = cityName,
    districtId = districtId,
    districtName = districtName,
    streetId = streetId,
    streetName = streetName,
    address = address,
    houseNumber = houseNumber,
    contactName = contactName,
    contactMobile = contactMobile,
    isPrimary = isPrimary,
    latitude = latitude,
    longitude = longitude
)

/**
 * Inverse of toRouteSnapshot, with no defaults filled in or values altered on the way back.
 */
fun ManagedAddressRouteSnapshot.toManagedAddress(): ManagedAddress = ManagedAddress(
    id = id,
    addressLabel = addressLabel,
    provinceId = provinceId,
    provinceName = provinceName,
    cityId = cityId,
    cityName = cityName,
    districtId = districtId,
    districtName = districtName,
    streetId = streetId,
    streetName = streetName,
    address = address,
    houseNumber = houseNumber,
    contactName = contactName,
    contactMobile = contactMobile,
    isPrimary = isPrimary,
    latitude = latitude,
    longitude = longitude
)
