/*
 * Renders parts of a job detail screen: a salary breakdown built from optional JobDetail fields, a
 * titled section container, a thin divider, and a safety notice with a tappable report link.
 * JobSalaryBlock places a divider above a JobDetailSection that lists label and value rows.
 * JobSafetyTip passes taps back through its callback and leaves the action to the caller.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun JobSalaryBlock(detail: JobDetail) {
    // When jobType is 2, the salary range and salary month rows are left out even if those fields
    // hold values.
    val isTimeJob = detail.jobType == 2
    // Each candidate becomes a label-to-value pair or null, and listOfNotNull drops the nulls
    // while keeping the order; blank strings and non-positive numbers count as absent, so
    // salaryMonths 13 gives "13薪", 0 gives no row, and payDay 10 gives "每月10日".
    val rows = listOfNotNull(
        if (!isTimeJob) detail.salaryText.takeIf { it.isNotBlank() }?.let { "薪资范围：" to it } else null,
        if (!isTimeJob) detail.salaryMonths?.takeIf { it > 0 }?.let { "薪资月数：" to "${it}薪" } else null,
        detail.payDay?.takeIf { it > 0 }?.let { "发薪日：" to "每月${it}日" },
        detail.socialSecurityTypeCn?.takeIf { it.isNotBlank() }?.let { "社保类型：" to it },
        detail.commissionTypeCn?.takeIf { it.isNotBlank() }?.let { "提成方式：" to it },
        detail.bonusTypesCn?.takeIf { it.isNotBlank() }?.let { "奖金补贴：" to it },
    )
    // With zero or one row the whole block, divider included, is skipped; a job with only a pay
    // day renders nothing here.
    if (rows.size <= 1) return

    JobDetailDivider()
    JobDetailSection(title = "薪资构成", topPadding = 21.dp) {
        // The gap goes only before rows after the first, so it separates rows and never sits above
        // the first one.
        rows.forEachIndexed { index, (label, value) ->
            if (index > 0) Spacer(modifier = Modifier.height(2.dp))
            Row(verticalAlignment = Alignment.Top) {
                // The fixed label width lines up every value in one column, whatever the label
                // length.
                Text(
                    text = label,
                    modifier = Modifier.width(82.dp),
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

/**
 * Stacks a bold title, a fixed 10dp gap and then the caller's content in a full-width column
 * pushed down by topPadding.
 */
@Composable
fun JobDetailSection(
    title: String,
    topPadding: Dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPadding),
    ) {
        Text(
            text = title,
            color = AppColor.contentStrongText,
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightBold,
        )
        Spacer(modifier = Modifier.height(10.dp))
        content()
    }
}

/**
 * The default of 21dp matches the top padding JobSalaryBlock gives its section.
 */
@Composable
fun JobDetailDivider(topPadding: Dp = 21.dp) {
    HorizontalDivider(
        modifier = Modifier.padding(top = topPadding),
        thickness = 0.5.dp,
        color = AppColor.line,
    )
}

@Composable
fun JobSafetyTip(onReportClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 21.dp, bottom = 50.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = com.solnevan.talent.R.drawable.legacy_icon_job_jubao),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(text = "聘星安全提示", color = AppColor.contentStrongText, fontSize = AppTypography.size14, fontWeight = AppTypography.weightBold)
        }
        Spacer(modifier = Modifier.height(5.dp))
        // Only the trailing styled phrase carries the "report" annotation, so the same words
        // earlier in the sentence are plain text.
        val text = buildAnnotatedString {
            append("求职过程中如果遇到违规收费、信息不实、以招聘名义的培训收费或者微信营销等虚假招聘行为，请点击立即举报")
            append("，并保留证据，维护自己的合法权益。")
            pushStringAnnotation(tag = "report", annotation = "report")
            withStyle(SpanStyle(color = AppColor.primary, fontWeight = AppTypography.weightBold)) {
                append("立即举报")
            }
            // Closes the annotation range right after the styled phrase.
            pop()
        }
        val style = TextStyle(
            color = AppColor.textSub,
            fontSize = AppTypography.size12,
            lineHeight = AppTypography.size18,
        )
        // Only taps on the "report" span trigger the callback.
        val clickAction = remember(text, onReportClick) {
            { offset: Int ->
                if (text.getStringAnnotations(tag = "report", start = offset, end = offset).firstOrNull() != null) {
                    // Reached only when the tapped character index falls inside the annotated
                    // range.
                    onReportClick()
                }
            }
        }
        // clickAction is remembered per text and callback, so a new onReportClick gets a new
        // handler.
        ClickableText(text = text, style = style, onClick = clickAction)
    }
}
