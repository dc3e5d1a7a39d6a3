/*
 * Moshi model for an address list reply; list stays null when the JSON omits it.
 */
package com.solnevan.talent.domain.common.address.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressListResponse(
    @Json(name = "list") val list: List<ManagedAddress>? = null
)
