/*
 * Shows a bottom-panel picker for a job's start or end year and month. Two snapping columns share
 * the year and month state: the year column picks from the available years, and the month column
 * picks from the months allowed for that year. An effect clamps the month whenever the year
 * changes. In END mode the year list begins with the "至今" sentinel, and months never fall before
 * the start year and month. The confirm button reports either a built year-month string or an
 * empty string with isCurrent true.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.components.SnapIntColumn
import com.solnevan.talent.ui.theme.AppTypography
import java.util.Calendar

// ── 常量 ──────────────────────────────────────────────────────────────────────
private const val WORK_TIME_MIN_YEAR = 1981
/**
 * Sentinel for the month when "至今" is chosen in END mode; the month column shows it as an empty
 * label.
 */
private const val WORK_TIME_BLANK_MONTH = Int.MIN_VALUE
/**
 * Sentinel year for "至今". The year column's label checks the literal -1, so the two values must
 * stay equal.
 */
private const val WORK_TIME_CURRENT = -1

@Composable
fun WorkTimePickerDialog(
    mode: WorkTimeMode,
    initialYm: String,
    startYm: String = "",      // 结束年月时用，终止月须 ≥ startYm
    isCurrent: Boolean = false, // 结束年月用：true=已选"至今"
    title: String? = null,     // 自定义标题
    onDismiss: () -> Unit,
    onConfirm: (ym: String, isCurrent: Boolean) -> Unit,
) {
    // Remembered, so "now" stays fixed for as long as the dialog is shown.
    val currentYear  = remember { Calendar.getInstance().get(Calendar.YEAR) }
    // Calendar.MONTH counts from zero, so one is added to get months 1 to 12.
    val currentMonth = remember { Calendar.getInstance().get(Calendar.MONTH) + 1 }

    // ── 列表数据 ──
    val allYears   = remember { (currentYear downTo WORK_TIME_MIN_YEAR).toList() }
    val allMonths  = remember { (1..12).toList() }
    val itemH = 52.dp   // 每行高度

    // ── 初始年月 ──
    val (initY, initM) = initialYm.toYmPair()
    // An explicit title wins; otherwise the title follows the mode.
    val titleText = title ?: if (mode == WorkTimeMode.START) "入职时间" else "离职时间"

    // 起始年月（结束年月模式下用，用于限制合法范围）
    val (startY, startM) = startYm.toYmPair()
    // A parsed start year above zero counts as a real start. Any other value turns off every
    // start-based limit.
    val hasStart = startY > 0

    // ── 状态 ──
    val selectedYear = remember {
        // Computed once inside remember, so a later change to initialYm or isCurrent does not move
        // the selection.
        val default = if (mode == WorkTimeMode.START) {
            // 入职年月：selectedYear 不可为"至今"(-1)
            initY.takeIf { it > 0 } ?: currentYear
        } else {
            // 结束年月
            if (isCurrent) {
                // 已标记为"至今"：年份列表定位到第一项"至今"
                WORK_TIME_CURRENT
            } else {
                // 定位到已选结束年份，无则取当前年；不早于起始年份
                var y = initY.takeIf { it > 0 } ?: (if (hasStart) startY.coerceAtLeast(currentYear) else currentYear)
                // Ensures the preselected end year is never before the start year. For example,
                // with startY 2020 and initY 2018 the selection becomes 2020.
                if (hasStart) {
                    y = y.coerceAtLeast(startY)
                }
                y
            }
        }
        // The default is already computed from the mode and inputs, so the state starts from it.
        mutableIntStateOf(default)
    }
    val selectedMonth = remember {
        val default = if (mode == WorkTimeMode.START) {
            // 入职年月：selectedMonth 不可为空白，默认当前月
            initM.takeIf { it > 0 } ?: currentMonth
        } else {
            // 结束年月
            if (isCurrent) {
                // "至今"：月份为空白
                WORK_TIME_BLANK_MONTH
            } else {
                // 定位到已选月份，与起始年同年时不早于起始月
                var m = initM.takeIf { it > 0 } ?: currentMonth
                // Clamps only when a saved end year equals the start year. Other cases are left to
                // the LaunchedEffect, which also runs on first composition.
                if (hasStart && initY > 0 && initY == startY) {
                    m = m.coerceAtLeast(startM)
                }
                m
            }
        }
        mutableIntStateOf(default)
    }

    // ── 可选年份列表 ──
    val availableYears = if (mode == WorkTimeMode.START) {
        // 入职年月：不显示"至今"
        allYears
    } else {
        // 结束年月：始终显示"至今"(WORK_TIME_CURRENT) 作为第一项
        val months = if (hasStart) allYears.filter { it >= startY } else allYears
        // Recomputed on every recomposition. With startY 2020 the list is -1 followed by the
        // current year down to 2020.
        listOf(WORK_TIME_CURRENT) + months
    }
    // ── 当前年份对应的可用月份列表 ──
    val availableMonths = remember(selectedYear.intValue, startY, startM, mode, hasStart) {
        // Recomputed only when one of the remember keys changes, mainly the selected year.
        val year = selectedYear.intValue
        when {
            // START mode offers all twelve months for every year, including the current one.
            mode == WorkTimeMode.START  -> allMonths  // 入职不为"至今"(-1)
            // The single blank item keeps the month column non-empty while "至今" is selected.
            year == WORK_TIME_CURRENT   -> listOf(WORK_TIME_BLANK_MONTH)      // 至今→空白唯一选项
            else -> {
                // For example, with startY 2020, startM 5 and year 2020, the range is 5 to 12.
                val minM = if (hasStart && year == startY) startM else 1
                // In the current year, months after the current month are left out of the range.
                val maxM = if (year == currentYear) currentMonth else 12
                (minM..maxM).toList()
            }
        }
    }

    // 当年份切换时，若选中的月份不在合法范围内，自动钳位
    // 仅结束年月(END)模式适用；入职年月不存在"至今"(-1)
    LaunchedEffect(selectedYear.intValue) {
        // Only END mode is corrected here; START selections are never clamped.
        if (mode == WorkTimeMode.END) {
            if (selectedYear.intValue == WORK_TIME_CURRENT) {
                // 切换到"至今"：月份强制锁为空白，并同步到 UI
                if (selectedMonth.intValue != WORK_TIME_BLANK_MONTH) {
                    // Forces the month to the blank sentinel so it matches the one-item list that
                    // the month column shows.
                    selectedMonth.intValue = WORK_TIME_BLANK_MONTH
                }
            } else {
                val minM = if (hasStart && selectedYear.intValue == startY) startM else 1
                val maxM = if (selectedYear.intValue == currentYear) currentMonth else 12
                // The same bounds as availableMonths. Leaving "至今" also lands here, because the
                // blank sentinel is outside every range.
                if (selectedMonth.intValue !in minM..maxM) {
                    // Any out-of-range month, whether too low or too high, is replaced with maxM.
                    // With currentMonth 3, a selected month 12 becomes 3 after switching to the
                    // current year.
                    selectedMonth.intValue = maxM
                }
            }
        }
    }

    // ── 底部弹出面板 ──────────────────────────────────────────────────────────
    AppMenuBottomPanel(
        visible  = true,
        title    = titleText,
        onCancel = onDismiss,
        height   = 400.dp,
    ) {
        // While "至今" is selected, month scrolling is disabled.
        val isAtCurrentNow = mode == WorkTimeMode.END && selectedYear.intValue == WORK_TIME_CURRENT
        // 列容器：上为年月选择器，下为确定按钮
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 14.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ── 双列选择器（各列1/2宽）：左=年，右=月 ────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemH * 5),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // 年列（左列，1/2宽）
                SnapIntColumn(
                    values = availableYears,
                    selected = selectedYear.intValue,
                    itemHeight = itemH,
                    modifier = Modifier.weight(1f),
                    paddingRows = 2,
                    visibleRows = 5,
                    label = { year -> if (year == -1) "至今" else "${year}年" },
                    onSelect = { selectedYear.intValue = it }
                )
                // 月列（右列，1/2宽）
                SnapIntColumn(
                    values = availableMonths,
                    selected = selectedMonth.intValue,
                    itemHeight = itemH,
                    modifier = Modifier.weight(1f),
                    paddingRows = 2,
                    visibleRows = 5,
                    label = { month -> if (month == WORK_TIME_BLANK_MONTH) "" else "${month}月" },
                    scrollEnabled = !isAtCurrentNow,
                    onSelect = { selectedMonth.intValue = it }
                )
            }

            Spacer(Modifier.height(14.dp))

            // ── 确定按钮（满宽，纯色背景）─────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(workEditPrimary, RoundedCornerShape(8.dp))
                    .clickable {
                        // This local shadows the isCurrent parameter and is derived only from the
                        // current selection.
                        val isCurrent = mode == WorkTimeMode.END && selectedYear.intValue == WORK_TIME_CURRENT
                        // For "至今" no year-month is built; the caller gets an empty string
                        // together with true.
                        val ym = if (isCurrent) "" else ym(selectedYear.intValue, selectedMonth.intValue)
                        onConfirm(ym, isCurrent)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text("确定", color = Color.White, fontSize = AppTypography.size17, fontWeight = AppTypography.weightSemiBold)
            }
        }
    }
}
