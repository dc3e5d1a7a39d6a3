/*
 * Renders one recruiter-owned job as a tappable card with a title row and status text, a one-line
 * summary, a divider, and a footer whose content and buttons depend on the job's status string.
 * Private helpers map that status to a label and to colours, and unknown statuses fall back to the
 * pending label and the disabled colour. The card keeps no state: every user action leaves through
 * the callbacks it is given.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 我的职位卡片。 */
@Composable
fun ManagedJobCard(
    job: ManagedJob,
    onItem: () -> Unit,
    onOnline: () -> Unit,
    onOffline: () -> Unit,
    onRefresh: () -> Unit,
    onPromote: () -> Unit,
    onShare: () -> Unit = {}
) {
    // This flag decides two things: whether the footer shows the expiry date and promotions, and
    // which set of action buttons appears.
    val active = job.isActive
    // Padding comes before clip and background, so the 10dp horizontal margin lies outside the
    // rounded card and outside its click area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onItem)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name and category the leftover width, so a long name ellipsizes
            // instead of pushing the status text off the card.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = job.jobName.orEmpty(),
                    color = contentColor(job),
                    fontSize = AppTypography.size15,
                    fontWeight = AppTypography.weightBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
                // The category is shown only when non-blank. For example, a categoryName of 销售
                // appends " (销售)" after the job name.
                if (!job.categoryName.isNullOrBlank()) {
                    Text(
                        text = " (${job.categoryName})",
                        color = contentColor(job),
                        fontSize = AppTypography.size15,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            StatusText(job)
        }

        Spacer(Modifier.height(8.dp))
        // The summary line uses the same dimming rule as the title, through subColor, and it is
        // cut to one line.
        Text(
            text = infoLine(job),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = subColor(job),
            fontSize = AppTypography.size12,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
        )

        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp),
            thickness = 0.5.dp,
            color = AppColor.line,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 0.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This weighted column still takes the free width when it is empty for inactive jobs,
            // which keeps the buttons pushed to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                if (active) {
                    job.expiryDateText?.let {
                        Text(
                            text = it,
                            color = AppColor.placeholder,
                            fontSize = AppTypography.size12,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                        )
                    }
                    // Unknown promotion keys and duplicates are dropped. The filter keeps the
                    // input order, so ["urgent","top","urgent","x"] displays urgent, then top.
                    val promos = job.activePromotions.orEmpty()
                        .filter { it in PROMOTION_ORDER }
                        .distinct()
                    promos.forEach { key ->
                        val (icon, text, color) = promotionMeta(key) ?: return@forEach
                        Spacer(Modifier.height(4.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // An Unspecified tint draws the drawable in its own colours.
                            Icon(
                                painter = painterResource(icon),
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color.Unspecified,
                            )
                            Spacer(Modifier.width(3.dp))
                            Text(
                                text = text,
                                color = color,
                                fontSize = AppTypography.size11,
                            )
                        }
                    }
                }
            }

            // Active jobs get share, promote and refresh. Every other status gets open, and share
            // is added before it only for pending. The row has 0dp end padding, so the inactive
            // branch's trailing spacer supplies the right margin.
            if (active) {
                SmallActionButton("分享", AppColor.textMain, onShare)
                Spacer(Modifier.width(12.dp))
                SmallActionButton("推广", AppColor.primary, onPromote)
                Spacer(Modifier.width(12.dp))
                SmallActionButton("刷新", AppColor.textMain, onRefresh)
            } else {
                if (job.status == "pending") {
                    SmallActionButton("分享", AppColor.textMain, onShare)
                    Spacer(Modifier.width(12.dp))
                }
                SmallActionButton("开放", AppColor.primary, onOnline)
                Spacer(Modifier.width(12.dp))
            }
        }
    }
}

@Composable
private fun StatusText(job: ManagedJob) {
    // A non-blank statusCn from the data is shown as is. If it is null or blank, the label is
    // derived from the status code instead.
    Text(
        text = job.statusCn?.ifBlank { statusLabel(job) } ?: statusLabel(job),
        color = statusColor(job),
        fontSize = AppTypography.size12,
        maxLines = 1,
        softWrap = false,
    )
}

@Composable
private fun SmallActionButton(text: String, color: Color, onClick: () -> Unit) {
    // A 13dp corner radius on a 26dp height gives a pill shape. Padding is applied after
    // clickable, so the padded area is part of the tap target.
    Box(
        modifier = Modifier
            .height(26.dp)
            .clip(RoundedCornerShape(13.dp))
            .background(AppColor.bgInput)
            .clickable(onClick = onClick)
            .padding(horizontal = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = color, fontSize = AppTypography.size12)
    }
}

/**
 * Maps a promotion key to its icon resource, label and colour. Any key not listed here returns
 * null.
 */
private fun promotionMeta(key: String): Triple<Int, String, Color>? = when (key) {
    "auto_refresh" -> Triple(R.drawable.ic_promotion_refresh, "自动刷新中", Color(0xFFC45C31))
    "top" -> Triple(R.drawable.ic_promotion_top, "置顶中", Color(0xFFC45C31))
    "urgent" -> Triple(R.drawable.ic_promotion_urgent, "急聘中", Color(0xFF722ED1))
    else -> null
}

/**
 * This list serves only as an allow-list in the filter; it does not set the display order.
 */
private val PROMOTION_ORDER = listOf("auto_refresh", "top", "urgent")

/**
 * Text fields are skipped when null or blank, and a recruitNum of zero or less is skipped.
 * salaryText is skipped only when null. For example, 上海, 3-5年, no education, recruitNum 2 and no
 * salary give "上海 | 3-5年 | 2人".
 */
private fun infoLine(job: ManagedJob): String = listOfNotNull(
    job.cityName?.takeIf { it.isNotBlank() },
    job.workYearsCn?.takeIf { it.isNotBlank() },
    job.educationCn?.takeIf { it.isNotBlank() },
    job.recruitNum?.takeIf { it > 0 }?.let { "${it}人" },
    job.salaryText,
).joinToString(" | ")

/**
 * offline, paused and closed share one label. A null or unrecognised status reads the same as
 * pending.
 */
private fun statusLabel(job: ManagedJob): String = when (job.status) {
    "active" -> "开放中"
    "pending" -> "待开放"
    "offline", "paused", "closed" -> "已关闭"
    "expired" -> "已过期"
    else -> "待开放"
}

/**
 * Only active, pending and expired get their own colours. The closed-like states and any unknown
 * status use the disabled colour.
 */
@Composable
private fun statusColor(job: ManagedJob): Color = when (job.status) {
    "active" -> Color(0xFF5DB44C)
    "pending" -> Color(0xFFFF9900)
    "expired" -> Color(0xFFCF1322)
    else -> AppColor.disabled
}

/**
 * The title is dimmed for every status except active and pending. The same rule drives subColor
 * below.
 */
@Composable
private fun contentColor(job: ManagedJob): Color = when (job.status) {
    "active", "pending" -> AppColor.contentStrongText
    else -> AppColor.disabled
}

/**
 * This is the secondary-text counterpart of contentColor and is used for the summary line.
 */
@Composable
private fun subColor(job: ManagedJob): Color = when (job.status) {
    "active", "pending" -> AppColor.textSub
    else -> AppColor.disabled
}
