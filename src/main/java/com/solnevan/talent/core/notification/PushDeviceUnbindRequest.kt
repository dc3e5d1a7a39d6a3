package com.solnevan.talent.core.notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推送设备解绑请求。
 *
 * ```json
 * { "install_id": "install-001" }
 * { "install_id": "install-001", "entity_type": "candidate", "entity_id": 12 }
 * ```
 */
@JsonClass(generateAdapter = true)
data class PushDeviceUnbindRequest(
    /** 设备安装 ID。 */
    @Json(name = "install_id")
    val installId: String,
    /** 业务实体类型。 */
    @Json(name = "entity_type") val entityType: String? = null,
    /** 业务实体 ID。 */
    @Json(name = "entity_id") val entityId: Int? = null,
    /** 推送渠道。 */
    @Json(name = "vendor") val vendor: String? = null,
)
