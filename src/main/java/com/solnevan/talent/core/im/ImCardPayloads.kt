/*
 * Builds the display text for IM business cards and reads loosely typed JSON card payloads. The
 * perspective helpers compare the initiator's SDK id with the current one, and both time-line
 * formatters turn the result into a phrase joined to the other parts with " · ". The salary
 * helpers turn yuan amounts into k text. The JSON extensions accept fields sent as numbers,
 * strings or embedded JSON text, and return null, 0 or an empty list for anything else.
 */
package com.solnevan.talent.core.im

import org.json.JSONObject

/**
 * A null or blank initiator gives UNKNOWN. SELF also needs a non-blank current id, so a known
 * initiator with a blank current id gives PEER.
 */
fun cardInitiatorPerspective(
    initiatorSdkUserId: String?,
    currentSdkUserId: String,
): CardInitiatorPerspective {
    if (initiatorSdkUserId.isNullOrBlank()) {
        return CardInitiatorPerspective.UNKNOWN
    }
    return if (currentSdkUserId.isNotBlank() && initiatorSdkUserId == currentSdkUserId) {
        CardInitiatorPerspective.SELF
    } else {
        CardInitiatorPerspective.PEER
    }
}

/** 视角短语：由您发起沟通 / 由对方发起沟通；视角未知时为空串。 */
fun cardInitiatorTipPhrase(perspective: CardInitiatorPerspective): String =
    when (perspective) {
        CardInitiatorPerspective.SELF -> "由您发起沟通"
        CardInitiatorPerspective.PEER -> "由对方发起沟通"
        CardInitiatorPerspective.UNKNOWN -> ""
    }
/**
 * A non-blank extraStr overrides the perspective, e.g. "10:00" with "x" gives "10:00 · 由系统发起[x]".
 * With UNKNOWN perspective the result may be just the prefix or an empty string.
 */
fun formatJobCardTimeLine(timePrefix: String, perspective: CardInitiatorPerspective, extraStr: String): String {
    // 处理系统发起的文案，格式为 [时间前缀] · 由系统发起[附加信息]
    if (extraStr.isNotBlank()) {
        return if (timePrefix.isNotBlank()) {
            "$timePrefix · 由系统发起[$extraStr]"
        } else {
            "由系统发起[$extraStr]"
        }
    }

    val perspectiveTip = cardInitiatorTipPhrase(perspective)
    return when {
        timePrefix.isNotBlank() && perspectiveTip.isNotBlank() -> "$timePrefix · $perspectiveTip"
        timePrefix.isNotBlank() -> timePrefix
        else -> perspectiveTip
    }
}

/** 简历卡：有操作时间则为「操作时间·视角短语·职位：」，否则为「视角短语·职位：」，空白部分省略。 */
fun formatResumeCardTimeLine(
    timePrefix: String,
    perspective: CardInitiatorPerspective,
    jobName: String,
): String {
    val parts = mutableListOf<String>()
    if (timePrefix.isNotBlank()) parts.add(timePrefix)
    val phrase = cardInitiatorTipPhrase(perspective).takeIf { it.isNotBlank() }
    if (phrase != null) parts.add(phrase)
    if (jobName.isNotBlank()) parts.add("职位：$jobName")
    // Blank parts leave no dangling separator, e.g. a blank prefix, PEER and job "X" give "由对方发起沟通
    // · 职位：X".
    return parts.joinToString(" · ")
}

// 千元以上按 k 显示，四舍六入五取偶
private fun fmtSalaryK(n: Int): String = when {
    // Example: 4500 → rint(4.5) = 4 → "4k", 5500 → "6k", and 999 stays "999".
    n >= 1000 -> "${Math.rint(n / 1000.0).toInt()}k"
    else -> "$n"
}

private val partTimeSalaryUnit = Regex("天|小时|元/时|/时")
private val salaryRange = Regex("(\\d+)\\s*[-~至]\\s*(\\d+)")
private val salarySingle = Regex("(\\d+)")

/**
 * 元 → k；小时、天薪（含「xx元/小时」）及面议原样返回；已带 k 的统一为小写 k。
 */
fun formatSalaryKText(text: String): String {
    if (text.isBlank() || text == "面议") return text
    if (partTimeSalaryUnit.containsMatchIn(text)) return text
    // This runs before the digit regexes, so "15K" becomes "15k" rather than "15".
    if (text.contains('k', ignoreCase = true) && !text.contains('元')) {
        return text.replace('K', 'k')
    }
    // Only the first range is kept and the rest of the text is dropped, e.g. "8000-12000元/月" →
    // "8k-12k".
    salaryRange.find(text)?.let { m ->
        val a = m.groupValues[1].toInt()
        val b = m.groupValues[2].toInt()
        return "${fmtSalaryK(a)}-${fmtSalaryK(b)}"
    }
    salarySingle.find(text)?.let { m ->
        val n = m.groupValues[1].toInt()
        return fmtSalaryK(n)
    }
    return text
}

/**
 * 薪资数字（元）→ k 展示；面议或上下限均无值时为「面议」。
 */
fun formatFullTimeSalaryK(salaryMin: Int, salaryMax: Int, negotiable: Boolean = false): String {
    if (negotiable || (salaryMin <= 0 && salaryMax <= 0)) return "面议"
    // A missing bound takes the other's value, so (0, 8000) → "8k".
    val a = if (salaryMin > 0) salaryMin else salaryMax
    val b = if (salaryMax > 0) salaryMax else salaryMin
    if (a <= 0 || b <= 0) return fmtSalaryK(maxOf(a, b))
    if (a == b) return fmtSalaryK(a)
    return "${fmtSalaryK(a)}-${fmtSalaryK(b)}"
}

fun String.toJsonObjectOrNull(): JSONObject? = runCatching { JSONObject(this) }.getOrNull()

/**
 * Keys are tried in order. Numbers are stringified, while blank strings and other types are
 * skipped.
 */
fun JSONObject.firstNonBlank(vararg keys: String): String? {
    for (key in keys) {
        val value = when (val raw = opt(key)) {
            is String -> raw
            is Number -> raw.toString()
            else -> ""
        }.trim()
        if (value.isNotBlank()) return value
    }
    return null
}

/** 读取顶层字段 `operated_at`；缺省或无法解析为 0。 */
fun JSONObject.optOperatedAt(): Long =
    if (!has("operated_at") || isNull("operated_at")) {
        0L
    } else {
        when (val raw = opt("operated_at")) {
            is Number -> raw.toLong()
            is String -> raw.trim().toLongOrNull() ?: 0L
            else -> 0L
        }
    }

/**
 * A Double is truncated by toInt, and an unparsable string moves on to the next key.
 */
fun JSONObject.firstInt(vararg keys: String): Int? {
    for (key in keys) {
        val value = when (val raw = opt(key)) {
            is Number -> raw.toInt()
            is String -> raw.trim().toIntOrNull()
            else -> null
        }
        if (value != null) return value
    }
    return null
}

/**
 * Nested objects may arrive as JSON text. A string that does not parse gives null.
 */
fun JSONObject.jsonObjectOrString(key: String): JSONObject? {
    val raw = opt(key)
    return when (raw) {
        is JSONObject -> raw
        is String -> raw.toJsonObjectOrNull()
        else -> null
    }
}

/** `action` 字段：对象 → 紧凑 JSON；字符串 → 去首尾空白后返回，空白为 null。 */
fun JSONObject.actionJson(): String? =
    when (val raw = opt("action")) {
        is JSONObject -> raw.toString()
        is String -> raw.trim().takeIf { it.isNotBlank() }
        else -> null
    }

/**
 * A null receiver or a missing array gives an empty list, and blank entries are dropped.
 */
fun JSONObject?.stringList(key: String): List<String> {
    val array = this?.optJSONArray(key) ?: return emptyList()
    return buildList {
        repeat(array.length()) { index ->
            array.optString(index).takeIf { it.isNotBlank() }?.let(::add)
        }
    }
}
