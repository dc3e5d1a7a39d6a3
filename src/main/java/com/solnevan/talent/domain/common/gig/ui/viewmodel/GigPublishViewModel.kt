package com.solnevan.talent.domain.common.gig.ui.viewmodel

/**
 * Unparsable parts count as 0, and there is no overnight wrap. Example: "09:30" to "11:00" is 90
 * minutes, giving "1小时30分钟".
 */
internal fun gigDurationText(startHm: String, endHm: String): String {
    val start = startHm.split(":").let { (it.getOrNull(0)?.toIntOrNull() ?: 0) * 60 + (it.getOrNull(1)?.toIntOrNull() ?: 0) }
    val end = endHm.split(":").let { (it.getOrNull(0)?.toIntOrNull() ?: 0) * 60 + (it.getOrNull(1)?.toIntOrNull() ?: 0) }
    val minutes = end - start
    if (minutes <= 0) return "请把结束时间调到开始之后"
    val hours = minutes / 60
    val remain = minutes % 60
    return when {
        hours > 0 && remain > 0 -> "工作时长 ${hours}小时${remain}分钟"
        hours > 0 -> "工作时长 ${hours}小时"
        else -> "工作时长 ${remain}分钟"
    }
}

/**
 * Keeps digits and the first dot, strips leading zeros and cuts decimals to two places. Example:
 * "007.456" becomes "7.45", and ".5" becomes "0.5".
 */
internal fun sanitizeGigMoneyInput(raw: String): String {
    val filtered = raw.filter { it.isDigit() || it == '.' }
    val dotIndex = filtered.indexOf('.')
    val intPart = if (dotIndex >= 0) filtered.substring(0, dotIndex) else filtered
    val cleanInt = intPart.trimStart('0').ifEmpty { if (filtered.startsWith('0') || dotIndex == 0) "0" else "" }
    if (dotIndex < 0) return cleanInt
    val decimal = filtered.substring(dotIndex + 1).filter { it.isDigit() }.take(2)
    return "$cleanInt.$decimal"
}
