/*
 * Holds one facility icon entry and derives a display name and icon URL from its optional fields.
 */
package com.solnevan.talent.domain.common.discover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferFacilityIcon(
    @param:Json(name = "typename") val typeName: String? = null,
    @param:Json(name = "item_name") val itemName: String? = null,
    @param:Json(name = "name") val name: String? = null,
    @param:Json(name = "icon") val icon: String? = null,
) {
    /**
     * Blank typeName or itemName is skipped; for example typeName " " and itemName "Wifi" gives
     * "Wifi".
     */
    val displayName: String
        get() = typeName?.takeIf { it.isNotBlank() }
            ?: itemName?.takeIf { it.isNotBlank() }
            ?: name.orEmpty()

    /**
     * An explicit icon wins over the map lookup by displayName, and a null result becomes empty.
     */
    val iconUrl: String
        get() = normalizeTransferFacilityIcon(
            icon ?: transferFacilityIconMap[displayName],
        ).orEmpty()
}
