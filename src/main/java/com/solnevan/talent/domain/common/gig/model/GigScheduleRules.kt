/*
 * Builds and checks the local-time schedule of a gig draft. validateStart first compares the draft
 * date with todayIso as text. It then joins date and start into epoch millis and requires the
 * start to be at least MIN_LEAD_MINUTES ahead. defaultStartHm and defaultEndHm supply the starting
 * times used by GigPublishDraftStore.
 */
package com.solnevan.talent.domain.common.gig.model

import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 发布时间校验：
 * - 起始日期不得早于本地「今天」；
 * - 开始时刻至少比当前晚 [MIN_LEAD_MINUTES] 分钟；
 * - 结束晚于开始（同日区间，不做跨日）。
 */
object GigScheduleRules {
    const val MIN_LEAD_MINUTES = 60

    fun todayIso(): String {
        val cal = Calendar.getInstance()
        return String.format(
            Locale.US,
            "%04d-%02d-%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH),
        )
    }

    fun isDateBeforeToday(iso: String): Boolean {
        // Any text not shaped as digits 4-2-2 counts as past, so validateStart reports it as a
        // past date.
        if (!iso.matches(Regex("""\d{4}-\d{2}-\d{2}"""))) return true
        // Both strings are zero-padded yyyy-MM-dd, so string order matches calendar order.
        return iso < todayIso()
    }

    /** 合并 workDate + start 为本地 epoch 毫秒；解析失败返回 [Long.MIN_VALUE]。 */
    fun startEpochMillis(workDate: String, startHm: String): Long {
        val d = workDate.split("-")
        val t = startHm.split(":")
        // Number parse errors below are caught by runCatching and also yield Long.MIN_VALUE.
        if (d.size != 3 || t.size != 2) return Long.MIN_VALUE
        return runCatching {
            val cal = Calendar.getInstance()
            cal.set(Calendar.YEAR, d[0].toInt())
            cal.set(Calendar.MONTH, d[1].toInt() - 1)
            cal.set(Calendar.DAY_OF_MONTH, d[2].toInt())
            cal.set(Calendar.HOUR_OF_DAY, t[0].toInt())
            cal.set(Calendar.MINUTE, t[1].toInt())
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            cal.timeInMillis
        }.getOrDefault(Long.MIN_VALUE)
    }

    /** @return 用户可见的校验错误文案；null 表示通过 */
    fun validateStart(workDate: String, startHm: String, endHm: String): String? {
        if (isDateBeforeToday(workDate)) return "不可选择过去的日期"
        // This is a text comparison of HH:mm, so "13:00" after "09:00" passes and an equal end
        // fails.
        if (endHm <= startHm) return "结束时间须晚于开始"
        val startMillis = startEpochMillis(workDate, startHm)
        if (startMillis == Long.MIN_VALUE) return "时间格式不正确"
        // The earliest allowed start is now plus 60 minutes.
        val minStart = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(MIN_LEAD_MINUTES.toLong())
        if (startMillis < minStart) return "开始时间须至少提前 1 小时"
        return null
    }

    /** 默认起始 HH:mm：当前时刻加 1 小时后，向上取整到 15 分钟档。 */
    fun defaultStartHm(): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.MINUTE, MIN_LEAD_MINUTES)
        val minute = cal.get(Calendar.MINUTE)
        // This rounds up to the next quarter hour: minute 7 gives 15, 46 gives 60, and 0 stays 0.
        val roundedMinute = ((minute + 14) / 15) * 15
        // A result of 60 moves to the next hour at :00. Calendar carries that hour into the next
        // day when needed, and only HH:mm is returned.
        if (roundedMinute >= 60) {
            cal.add(Calendar.HOUR_OF_DAY, 1)
            cal.set(Calendar.MINUTE, 0)
        } else {
            cal.set(Calendar.MINUTE, roundedMinute)
        }
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return String.format(
            Locale.US,
            "%02d:%02d",
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE),
        )
    }

    /** 默认结束 HH:mm：开始 + 4 小时，小时按 23 封顶，分钟沿用开始分钟（封顶后不晚于开始时取 59）。 */
    fun defaultEndHm(startHm: String): String {
        val parts = startHm.split(":")
        // Unparsable parts fall back to 09:00.
        val sh = parts.getOrNull(0)?.toIntOrNull() ?: 9
        val sm = parts.getOrNull(1)?.toIntOrNull() ?: 0
        // For example, 18:30 gives 22:30 and 21:30 gives 23:30. A start of 23:15 caps at hour 23
        // and becomes 23:59.
        val eh = (sh + 4).coerceAtMost(23)
        // When the cap leaves the end hour at or before the start hour, use 23:59 so the end stays later.
        val em = if (eh <= sh) 59 else sm
        return String.format(Locale.US, "%02d:%02d", eh, em)
    }
}
