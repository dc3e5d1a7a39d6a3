/*
 * Builds two recruiter "mine" screen sections from a nullable CompanyDashboard: a three-item
 * statistics row and a VIP membership card with quota stats. Missing dashboard data falls back to
 * zero counts, a default title and empty captions, so both sections can render before data
 * arrives. Layout is left to shared mine-screen composables, while this code derives the display
 * strings and maps clicks to callbacks.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.mine.ui.screen.MineQuotaStatsRow
import com.solnevan.talent.domain.common.mine.ui.screen.MineStatRow
import com.solnevan.talent.domain.common.mine.ui.screen.MineVipHeader
import com.solnevan.talent.domain.common.mine.ui.screen.WhiteCard
import com.solnevan.talent.domain.recruiter.mine.model.CompanyDashboard

@Composable
fun RecruiterStatsRow(
    dashboard: CompanyDashboard?,
    onChatClick: () -> Unit = {},
    onInterviewClick: () -> Unit = {},
    onResumeClick: () -> Unit = {}
) {
    // onItemClick reports a position in this list, so the order here must match the when below: 0
    // is chat, 1 interview, 2 resume, and any other index does nothing.
    val stats = listOf(
        (dashboard?.statistics?.chatCount ?: 0).toString() to "沟通过",
        (dashboard?.statistics?.interviewCount ?: 0).toString() to "面试",
        (dashboard?.statistics?.resumeCount ?: 0).toString() to "简历管理"
    )

    MineStatRow(
        stats,
        8.dp,
        onItemClick = { index ->
            when (index) {
                0 -> onChatClick()
                1 -> onInterviewClick()
                2 -> onResumeClick()
            }
        }
    )
}

@Composable
fun RecruiterVipCard(
    dashboard: CompanyDashboard?,
    onUpgradeClick: () -> Unit
) {
    WhiteCard {
        val title = dashboard?.membership?.packageName ?: "升级 VIP 专享快速招聘权益"
        // A caption appears only when isFree is exactly false, so a null isFree counts as free; an
        // expireTime of 0 takes priority over remainDays, and remainDays -3 yields the
        // expired-three-days text while 0 yields the due-today text.
        val subtitle = dashboard?.membership?.let { membership ->
            val remainDays = membership.remainDays
            if (membership.isFree == false) {
                val expireTime = membership.expireTime
                when {
                    expireTime != null && expireTime == 0L -> "长期有效"
                    remainDays != null -> when {
                        remainDays > 0 -> "剩余${remainDays}天"
                        remainDays < 0 -> "已过期${-remainDays.toLong()}天"
                        else -> "今日到期"
                    }
                    else -> ""
                }
            } else {
                ""
            }
        } ?: ""
        val isPaid = dashboard?.membership?.isFree == false
        // Paid members with an expiry date get the urgent renewal text once no days remain
        val buttonText = if (!isPaid) {
            "去升级"
        } else if ((dashboard?.membership?.expireTime ?: 0L) > 0L) {
            // A missing remainDays defaults to 1, so unknown days show the plain renewal text; a
            // missing or zero expireTime also falls through to plain renewal.
            if ((dashboard?.membership?.remainDays ?: 1) <= 0) "立即续费" else "续费"
        } else {
            "续费"
        }
        MineVipHeader(
            icon = R.drawable.legacy_icon_vip_level,
            title = title,
            caption = subtitle,
            button = buttonText,
            iconSize = 25.dp,
            titleStartPadding = 25.dp + 10.dp,
            onClick = onUpgradeClick
        )
        // The quota items come from the same possibly null dashboard, so their builder must handle
        // null too.
        MineQuotaStatsRow(items = buildMineQuotaStatItems(dashboard))
    }
}
