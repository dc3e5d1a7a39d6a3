package com.solnevan.talent.core.notification

/** 上报签名：install_id + platform/身份/实体 + 系统状态字段，用 `|` 拼接 */
private fun PushDeviceStatusRequest.statusSignature(): String = listOf(
    installId, platform, userId, entityType, entityId,
    appVersion, osVersion, manufacturer, provider,
    permissionStatus, channelStatus, providerTokenStatus, imConnectionStatus,
).joinToString("|")

/**
 * vendor 别名 → direct_vendor（xiaomi/huawei/honor/oppo/vivo/meizu）。
 * - mipush/mi → xiaomi，hw → huawei，mz → meizu
 * - 未识别值返回空串
 */
private fun toDirectVendor(vendor: String): String {
    // Input is trimmed and lowercased, so " MiPush " maps to "xiaomi". Unknown vendors return ""
    // rather than null.
    val v = vendor.trim().lowercase()
    return when (v) {
        "xiaomi", "mipush", "mi" -> "xiaomi"
        "huawei", "hw" -> "huawei"
        "honor" -> "honor"
        "oppo" -> "oppo"
        "vivo" -> "vivo"
        "meizu", "mz" -> "meizu"
        else -> ""
    }
}
