/*
 * Shows a recruiter's part-time job terms as a titled card of label/value rows.
 * PartTimeJobDetailCard uses the structured PartTimeData when its durationId is positive.
 * Otherwise it builds the rows from the detail's delimited parttimeStr and its separate
 * settlement, salary and deadline fields. Both paths collect an ordered list of pairs and pass it
 * to PartTimeCardShell, which draws nothing when the list is empty.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.util.SalaryFormatter
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.formatDeadlineFromLong
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail
import com.solnevan.talent.domain.recruiter.job.management.model.PartTimeData
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 将 Int/Long/Double/String 宽松转换为 Int，无法转换时返回 0。 */
private fun toIntSafe(value: Any?): Int = when (value) {
    is Int -> value
    is Long -> value.toInt()
    is Double -> value.toInt()
    is String -> value.toIntOrNull() ?: value.trim().toDoubleOrNull()?.toInt() ?: 0
    else -> 0
}

/** 兼职信息卡片：以字段名+值直接展示，空时不显示。 */
@Composable
fun PartTimeInfoCard(data: PartTimeData?) {
    if (data == null) return
    // durationId 无效时整卡隐藏
    if (data.durationId == null || data.durationId <= 0) return

    // Rows appear in the order they are added here, so reordering these calls reorders the card.
    val kvList = mutableListOf<Pair<String, String>>()

    data.durationCn.takeIf { !it.isNullOrBlank() }?.let { kvList.add("兼职周期" to it) }
    data.periodCn.takeIf { !it.isNullOrBlank() }?.let { kvList.add("兼职时段" to it) }
    data.weeklyWorkingDaysCn.takeIf { !it.isNullOrBlank() }?.let { kvList.add("每周工期" to it) }
    data.workTimeCn.takeIf { !it.isNullOrBlank() }?.let { kvList.add("兼职时间" to it) }
    data.settlementMethodCn.takeIf { !it.isNullOrBlank() }?.let { kvList.add("结算方式" to it) }
    data.endTimeCn.takeIf { !it.isNullOrBlank() }?.let { kvList.add("招聘截止日期" to it) }

    // 兼职薪资
    val minWage = toIntSafe(data.minWage)
    // toIntSafe turns a string such as " 12.7 " into 12 through the trimmed double parse.
    // Unparsable or other types give 0, which the check below treats as no wage.
    val maxWage = toIntSafe(data.maxWage)
    val wageUnit = data.wageUnitCn.orEmpty()
    if (minWage > 0 || maxWage > 0) {
        val salaryStr = when {
            // A range is shown only when max is positive and differs from min. For example, 100
            // and 150 give single(100)-single(150) plus the unit, while 100 and 100 collapse to
            // one value.
            maxWage > 0 && maxWage != minWage -> "${SalaryFormatter.single(minWage)}-${SalaryFormatter.single(maxWage)}$wageUnit"
            else -> "${SalaryFormatter.single(minWage)}$wageUnit"
        }
        if (salaryStr.isNotBlank()) {
            kvList.add("兼职薪资" to salaryStr)
        }
    }

    // Passing an empty list is allowed; the shell then renders nothing.
    PartTimeCardShell(items = kvList)
}

/**
 * [CompanyJobDetail.partTimeData] 无效时，
 * 用 [CompanyJobDetail.parttimeStr] 与各薪资字段渲染，与 [PartTimeInfoCard] 版式一致。
 */
@Composable
fun PartTimeJobDetailCard(detail: CompanyJobDetail) {
    val pd = detail.partTimeData
    // This is the same durationId test PartTimeInfoCard applies, so the structured card is chosen
    // only when it would actually draw.
    if (pd != null && pd.durationId != null && pd.durationId > 0) {
        PartTimeInfoCard(pd)
        return
    }
    PartTimeJobDetailCardFallback(detail)
}

@Composable
private fun PartTimeJobDetailCardFallback(detail: CompanyJobDetail) {
    val kvList = mutableListOf<Pair<String, String>>()
    // The string is split on the full-width semicolon. For example, "周期：三个月" becomes the pair (周期,
    // 三个月).
    detail.parttimeStr?.takeIf { it.isNotBlank() }?.let { raw ->
        raw.split("；").forEach { seg ->
            val idx = seg.indexOf("：")
            // idx > 0 requires a non-empty key. A segment starting with the colon, or one with no
            // colon, falls to the branch below.
            if (idx > 0) {
                val key = seg.substring(0, idx)
                val value = seg.substring(idx + 1)
                kvList.add(key to value)
            } else if (seg.isNotBlank()) {
                // Non-blank text without a usable key is kept under the fixed 工作日志 label instead
                // of being dropped.
                kvList.add("工作日志" to seg)
            }
        }
    }
    detail.parttimeSettlementName?.takeIf { it.isNotBlank() }?.let { kvList.add("结算方式" to it) }

    val minW = detail.parttimeSalaryMin
    val maxW = detail.parttimeSalaryMax
    val wU = detail.parttimeWageUnitName.orEmpty()
    // Unlike the structured path, salary here appears only when the minimum is positive; a
    // positive maximum alone adds no row.
    if (minW != null && minW > 0) {
        val salaryStr = when {
            maxW != null && maxW > 0 && maxW != minW ->
                "${SalaryFormatter.single(minW)}-${SalaryFormatter.single(maxW)}$wU"
            else -> "${SalaryFormatter.single(minW)}$wU"
        }
        kvList.add("兼职薪资" to salaryStr)
    }
    // The deadline is a millisecond value formatted by formatDeadlineFromLong, and a blank result
    // adds no row.
    detail.parttimeRecruitDeadlineAt?.let { millis ->
        val formatted = formatDeadlineFromLong(millis)
        if (formatted.isNotBlank()) kvList.add("招聘截止时间" to formatted)
    }
    PartTimeCardShell(items = kvList)
}

@Composable
private fun PartTimeCardShell(items: List<Pair<String, String>>) {
    // An empty list hides the whole card, including its title and outer padding.
    if (items.isEmpty()) return
    // The modifier order matters: the outer padding spaces the card from content above, clip
    // rounds the background, and the inner padding insets the text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgBlock)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "兼职信息",
            color = AppColor.contentStrongText,
            fontSize = AppTypography.size15,
            fontWeight = AppTypography.weightBold,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Each pair becomes one row with the key and a full-width colon in secondary color,
        // followed by the value in body color.
        items.forEach { (key, value) ->
            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "$key：",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14,
                )
                Text(
                    text = value,
                    color = AppColor.contentBodyText,
                    fontSize = AppTypography.size14,
                )
            }
        }
    }
}
