/*
 * Turns positive Unix seconds into Shanghai-zone yyyy-MM-dd dates for part-time job display, as a
 * single deadline or a start-to-end range.
 */
package com.solnevan.talent.domain.seeker.job.model

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * 按上海时区格式化兼职 Unix 截止秒，无效或缺失时返回空串。
 */
internal fun formatPartTimeDeadline(sec: Long?): String {
    // Zero and negative seconds count as missing, so no 1970 date is ever shown.
    if (sec == null || sec <= 0L) return ""
    // Seconds beyond Instant's range throw, and that case also yields an empty string.
    return try {
        Instant.ofEpochSecond(sec)
            .atZone(ZoneId.of("Asia/Shanghai"))
            .toLocalDate()
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    } catch (_: Throwable) {
        ""
    }
}

/**
 * 格式化兼职日期区间为 `yyyy-MM-dd 至 yyyy-MM-dd`，任一端无效时返回空串。
 */
internal fun formatPartTimeDateRange(startSec: Long?, endSec: Long?): String {
    // One bad end drops the whole range rather than showing half of it.
    if (startSec == null || endSec == null || startSec <= 0L || endSec <= 0L) return ""
    return try {
        val zone = ZoneId.of("Asia/Shanghai")
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val s = Instant.ofEpochSecond(startSec).atZone(zone).toLocalDate().format(fmt)
        val e = Instant.ofEpochSecond(endSec).atZone(zone).toLocalDate().format(fmt)
        "$s 至 $e"
    } catch (_: Throwable) {
        ""
    }
}
