/*
 * Formats Date values, millisecond or second timestamps, and java.time values with a caller's
 * pattern, and strictly parses text back to seconds. The timestamp overloads convert units and
 * then delegate to the Date formatter, which builds a new SimpleDateFormat on each call.
 */
package com.solnevan.talent.core.util

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.Date
import java.util.Locale

/** 按给定格式串格式化 / 解析时间，时区取设备时区。 */
object DateFormatter {

    fun format(pattern: String, date: Date, locale: Locale = Locale.getDefault()): String =
        SimpleDateFormat(pattern, locale).format(date)

    /** [millis] 为毫秒时间戳。 */
    fun format(pattern: String, millis: Long, locale: Locale = Locale.getDefault()): String =
        format(pattern, Date(millis), locale)

    /** java.time 的日期 / 时间（如 LocalDate）。 */
    fun format(pattern: String, temporal: TemporalAccessor, locale: Locale = Locale.getDefault()): String =
        DateTimeFormatter.ofPattern(pattern, locale).format(temporal)

    /** [timestamp] 为秒级时间戳。 */
    fun formatSeconds(pattern: String, timestamp: Long, locale: Locale = Locale.getDefault()): String =
        format(pattern, timestamp * 1000, locale)

    /**
     * 后端给出的字符串时间戳：10 位按秒、13 位按毫秒处理；为空、非数字或不大于 0 时返回空串。
     */
    fun formatTimestamp(pattern: String, value: String?): String {
        val ts = value?.trim()?.toLongOrNull()?.takeIf { it > 0 } ?: return ""
        // Values below 10,000,000,000 are taken as seconds, so 1,700,000,000 becomes
        // 1,700,000,000,000 ms; a 13-digit value is used as it is.
        return format(pattern, if (ts < 10_000_000_000L) ts * 1000 else ts)
    }

    /** 按格式解析为秒级时间戳；整串不符合格式时返回 null。 */
    fun parseSeconds(pattern: String, text: String): Long? {
        val position = ParsePosition(0)
        val date = SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(text, position)
        // Non-lenient mode rejects out-of-range fields, and the index check rejects trailing text,
        // so a match on only a prefix still yields null.
        if (date == null || position.index != text.length) return null
        return date.time / 1000
    }
}
