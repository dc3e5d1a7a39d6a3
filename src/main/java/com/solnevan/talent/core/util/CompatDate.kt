/*
 * Reads the current year and 1-based month, and builds month-start epoch seconds, all through
 * Calendar in the device's default time zone.
 */
package com.solnevan.talent.core.util

import java.util.Calendar

/** 基于 [Calendar] 的年月工具（设备时区）。 */
object CompatDate {

    fun currentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /** 当前月份，1-12。 */
    fun currentMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1

    /** 某年某月（1-12）1 日 0 点的秒级时间戳。 */
    fun monthStartEpochSeconds(year: Int, month: Int): Long =
        Calendar.getInstance().apply {
            clear()
            set(year, month - 1, 1, 0, 0, 0)
        }.timeInMillis / 1000
}
