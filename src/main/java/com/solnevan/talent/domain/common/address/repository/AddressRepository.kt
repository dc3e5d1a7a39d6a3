/*
 * Defines the suspending address operations that callers use, each taking an owner type; save
 * covers both creating and updating an address.
 */
package com.solnevan.talent.domain.common.address.repository

import com.solnevan.talent.domain.common.address.model.AddressOwnerType
import com.solnevan.talent.domain.common.address.model.AddressSaveRequest
import com.solnevan.talent.domain.common.address.model.ManagedAddress

interface AddressRepository {
    suspend fun list(ownerType: AddressOwnerType): List<ManagedAddress>
    suspend fun save(ownerType: AddressOwnerType, request: AddressSaveRequest)
    suspend fun delete(ownerType: AddressOwnerType, id: Int)
}
