/*
 * Formatting helpers for transfer listings: region labels, compact numbers and facility icon URLs.
 */
package com.solnevan.talent.domain.common.discover.model

import com.solnevan.talent.core.storage.AppConfig
import java.util.Locale

/**
 * Maps facility names to bare file names, not URLs. normalizeTransferFacilityIcon turns relative
 * names like these into CDN asset paths.
 */
internal val transferFacilityIconMap: Map<String, String> = mapOf(
    "美容台" to "ser_t45_1702539375516368880.png",
    "美容工具" to "ser_t45_1702539331907116877.png",
    "吹风机" to "ser_t45_1702539441309423282.png",
    "电脑" to "ser_t45_170253959712685239.png",
    "空调" to "ser_t45_1702539463817227868.png",
    "医疗设备" to "ser_t45_1702539291051852911.png",
    "收银台" to "ser_t45_1702539309583433910.png",
    "停车位" to "ser_t45_1702539420318912576.png",
    "暖气" to "ser_t45_1702539482024186709.png",
    "电视" to "ser_t45_1702539265501853454.png",
    "热水器" to "ser_t45_1702539109712162675.png",
    "监控" to "ser_t45_170253917333351369.png",
    "网络" to "ser_t45_1702539204206269290.png",
    "烘干机" to "ser_t45_1702539230125825772.png",
    "冰箱" to "ser_t45_1702539572196755080.png",
    "其他" to "ser_t45_1702538860447562898.png"
)

internal fun regionText(provinceName: String?, cityName: String?, districtName: String?): String {
    // City and district are preferred, and the province is used only when both are blank. The
    // second filter drops a blank province fallback. distinct collapses a repeated name, so city
    // "A" with district "A" gives "A", and all-blank input gives an empty string.
    val preferred = listOf(cityName.orEmpty().trim(), districtName.orEmpty().trim()).filter { it.isNotBlank() }.ifEmpty { listOf(provinceName.orEmpty().trim()) }
    return preferred.filter { it.isNotBlank() }.distinct().joinToString(" ")
}

/**
 * Whole numbers print without a decimal: 3.0 gives "3". Other values are rounded to one decimal:
 * 2.46 gives "2.5". Locale.CHINA keeps the separator a dot.
 */
internal fun trimNumber(value: Double): String = if (value % 1.0 == 0.0) value.toInt().toString() else String.format(Locale.CHINA, "%.1f", value)

internal fun normalizeTransferFacilityIcon(icon: String?): String? {
    val value = icon?.trim().orEmpty()
    if (value.isBlank()) return null
    // Absolute http or https URLs pass through unchanged. Any other non-blank value goes through
    // AppConfig.cdnAsset. Null or blank input gives null.
    return if (value.startsWith("http://") || value.startsWith("https://")) value else AppConfig.cdnAsset(value)
}
