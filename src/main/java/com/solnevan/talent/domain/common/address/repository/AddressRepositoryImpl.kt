/*
 * Implements the address repository on top of AddressApi. Each operation builds a request map,
 * sends it, and turns any reply whose code is not 200 into an Exception carrying the server
 * message. Both owner types reach the same endpoints, and save picks create or update from the
 * request id.
 */
package com.solnevan.talent.domain.common.address.repository

import com.solnevan.talent.domain.common.address.model.AddressOwnerType
import com.solnevan.talent.domain.common.address.model.AddressSaveRequest
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AddressRepositoryImpl @Inject constructor(
    private val api: AddressApi
) : AddressRepository {

    override suspend fun list(ownerType: AddressOwnerType): List<ManagedAddress> {
        // Both branches send an empty body, so recruiter and seeker lists come from the same
        // request.
        val response = when (ownerType) {
            AddressOwnerType.RECRUITER -> api.companyAddressList(emptyMap())
            AddressOwnerType.SEEKER -> api.companyAddressList(emptyMap())
        }
        if (response.code != 200) throw Exception(response.message)
        // A missing data object or a missing list yields an empty list rather than null.
        return response.data?.list.orEmpty()
    }

    override suspend fun save(ownerType: AddressOwnerType, request: AddressSaveRequest) {
        val body = request.toBody()
        // A positive id updates an existing address, otherwise a new one is created.
        val response = when (ownerType) {
            // For id 7, update receives the toBody map plus id 7. For an id of 0 or below, create
            // receives the map with no id key.
            AddressOwnerType.RECRUITER -> if (request.id > 0) api.companyAddressUpdate(body + mapOf("id" to request.id)) else api.companyAddressCreate(body)
            AddressOwnerType.SEEKER -> if (request.id > 0) api.companyAddressUpdate(body + mapOf("id" to request.id)) else api.companyAddressCreate(body)
        }
        if (response.code != 200) throw Exception(response.message)
    }

    override suspend fun delete(ownerType: AddressOwnerType, id: Int) {
        // The delete body carries only the id.
        val response = when (ownerType) {
            AddressOwnerType.RECRUITER -> api.companyAddressDelete(mapOf("id" to id))
            AddressOwnerType.SEEKER -> api.companyAddressDelete(mapOf("id" to id))
        }
        if (response.code != 200) throw Exception(response.message)
    }

    /**
     * Maps request fields to the server's snake_case keys. The contact fields are fixed literals
     * rather than taken from the request, and isPrimary is sent as 1 or 0.
     */
    private fun AddressSaveRequest.toBody(): Map<String, @JvmSuppressWildcards Any> {
        return mapOf(
            "address_name" to addressLabel,
            "province_id" to provinceId,
            "province_name" to provinceName,
            "city_id" to cityId,
            "city_name" to cityName,
            "district_id" to districtId,
            "district_name" to districtName,
            "street_id" to streetId,
            "street_name" to streetName,
            "address" to address,
            "house_number" to houseNumber,
            "contact_name" to "",
            "contact_mobile" to "",
            "is_primary" to if (isPrimary) 1 else 0,
            "latitude" to latitude,
            "longitude" to longitude,
        )
    }
}
