/*
 * Serializable arguments that pair an item id, encoded as item_id, with an optional snapshot; both
 * take their defaults when absent.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransferDetailRouteArgs(
    @SerialName("item_id") val itemId: Int = 0,
    val snapshot: TransferListRouteSnapshot? = null,
)
