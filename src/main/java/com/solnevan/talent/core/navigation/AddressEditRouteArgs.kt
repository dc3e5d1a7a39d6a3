package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 地址新增 / 编辑页；snapshot 为空表示新增。 */
@Serializable
data class AddressEditRouteArgs(
    @SerialName("owner_type") val ownerType: String = "recruiter",
    val snapshot: ManagedAddressRouteSnapshot? = null,
)
