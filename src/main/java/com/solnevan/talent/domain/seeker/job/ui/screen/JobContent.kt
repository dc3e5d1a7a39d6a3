/*
 * Builds the scrollable body of a job detail page as a single column. The column stacks an
 * optional top slot, the header, a status card, an optional middle slot and the shared sections,
 * then ends with blank space. The status card's look comes from resolveJobStatusVisual. That
 * function prefers a card sent with the detail and maps its tone and icon strings to colors and
 * drawables; otherwise it derives the look from the job status and audit status. JobStatusCard
 * draws nothing when no visual resolves.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 公共 / 求职者视图内容区：头部 → 状态卡 → 板块 → 底部留白。
 *
 * 三个 slot：
 * - [topSlot]：放在头部之前
 * - [midSlot]：放在状态卡之后、板块之前
 * - [sectionSlot]：连同 [showCommon] 一起交给通用板块
 */
@Composable
fun JobContent(
    detail: JobDetail,
    scrollState: ScrollState,
    onReport: (Int) -> Unit,
    onCompanyClick: (companyId: Int, companyName: String, companyLogo: String) -> Unit,
    topSlot: (@Composable () -> Unit)? = null,
    midSlot: (@Composable () -> Unit)? = null,
    sectionSlot: (@Composable () -> Unit)? = null,
    showCommon: Boolean = true,
) {
    // verticalScroll is applied before the padding, so the 16dp sides and 30dp bottom sit inside
    // the scrolled content. The 30dp bottom padding adds to the 80dp spacer at the end.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .verticalScroll(scrollState)
            .padding(horizontal = 16.dp)
            .padding(bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null slot adds nothing, so callers fill only the positions they need.
        topSlot?.invoke()
        JobHeader(detail)
        JobStatusCard(detail)
        midSlot?.invoke()
        // sectionSlot and showCommon are passed on unchanged; this column does not act on them
        // itself.
        JobDetailCommonSections(
            detail,
            onCompanyClick,
            sectionSlot,
            showCommon,
        )
        // 页尾留白
        Spacer(Modifier.height(80.dp))
    }
}

/** 状态卡内容：优先使用接口下发的状态卡，否则按职位状态 / 审核状态推断 */
@Composable
private fun resolveJobStatusVisual(
    detail: JobDetail,
    status: String?,
    auditStatus: Int?,
    auditReason: String?,
): JobStatusVisual? {
    // The sent card is used only when it exists and its title is non-blank. Otherwise the let
    // yields null and the elvis falls through to the status rules. For example, a card with title
    // "" and status "active" gives the 招聘中 visual.
    return detail.statusCard?.let { card ->
        card.title?.takeIf { it.isNotBlank() }?.let { title ->
            val tone = card.tone.orEmpty()
            val icon = card.icon.orEmpty()
            // A blank warning becomes null, which hides the warning line in the card.
            val warning = card.warning?.takeIf { it.isNotBlank() }
            val body = card.content.orEmpty()
            val softColor = when (tone) {
                "warning" -> AppColor.warningSoft
                "danger" -> AppColor.dangerSoft
                "success" -> AppColor.successSoft
                else -> AppColor.bgBlock
            }
            val spotColor = when (tone) {
                "warning" -> AppColor.warning
                "danger" -> AppColor.danger
                "success" -> AppColor.success
                else -> AppColor.placeholder
            }
            // Any icon string other than "check" or "fire", including an empty one, gets the
            // warning drawable.
            val ic = when (icon) {
                "check" -> R.drawable.icon_job_tip_yes
                "fire" -> R.drawable.icon_job_tip_fire
                else -> R.drawable.icon_job_tip_warning
            }
            JobStatusVisual(title, body, warning, softColor, spotColor, ic)
        }
    } ?: when {
        // Branches are tried top to bottom with exact, case-sensitive string matches.
        status == "active" -> JobStatusVisual(
            title = "招聘中",
            content = "职位正在招聘中，求职者可以正常查看并投递",
            warning = null,
            bgColor = AppColor.successSoft,
            iconTint = AppColor.success,
            iconRes = R.drawable.icon_job_tip_yes,
        )
        status == "offline" -> JobStatusVisual(
            title = "已关闭",
            content = "职位已关闭，求职者无法查看与投递",
            warning = null,
            bgColor = AppColor.bgBlock,
            iconTint = AppColor.placeholder,
            iconRes = R.drawable.icon_job_tip_warning,
        )
        // The two audit-specific pending branches must come before plain "pending", which would
        // otherwise catch them. For example, status "pending" with auditStatus 2 and reason "x"
        // gives 审核失败 with warning "x". With auditStatus null or 0 it falls to 审核中.
        status == "pending" && auditStatus == 2 -> JobStatusVisual(
            title = "审核失败",
            content = "职位未通过平台审核",
            warning = auditReason?.takeIf { it.isNotBlank() },
            bgColor = AppColor.dangerSoft,
            iconTint = AppColor.danger,
            iconRes = R.drawable.icon_job_tip_warning,
        )
        status == "pending" && auditStatus == 1 -> JobStatusVisual(
            title = "待开放",
            content = "职位待开放，开放后求职者即可查看",
            warning = null,
            bgColor = AppColor.warningSoft,
            iconTint = AppColor.warning,
            iconRes = R.drawable.icon_job_tip_fire,
        )
        // When neither the card nor any status rule matches, for example when the status is null
        // or unknown, the result is null and the card is hidden.
        status == "pending" -> JobStatusVisual(
            title = "审核中",
            content = "职位审核中，预计 1-2 个工作日完成",
            warning = null,
            bgColor = AppColor.warningSoft,
            iconTint = AppColor.warning,
            iconRes = R.drawable.icon_job_tip_fire,
        )
        else -> null
    }
}

@Composable
private fun JobStatusCard(detail: JobDetail) {
    // The early return skips the whole Card, including its 15dp top padding, so no gap is left.
    val s = resolveJobStatusVisual(detail, detail.status, detail.auditStatus, detail.auditReason)
        ?: return
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 15.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = s.bgColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 3.dp,
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title doubles as the icon's content description, so accessibility services read
            // out the status.
            Icon(
                painter = painterResource(s.iconRes),
                contentDescription = s.title,
                modifier = Modifier.size(22.dp),
                tint = s.iconTint,
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left after the 22dp icon and the 12dp
            // spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = s.title,
                    color = AppColor.contentStrongText,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightBold,
                )
                // 提示信息（如有）
                s.warning?.let { msg ->
                    Spacer(Modifier.height(4.dp))
                    // The warning sits between the title and the body in the primary color, and
                    // its own 4dp spacer only exists when the warning does.
                    Text(
                        text = msg,
                        color = AppColor.primary,
                        fontSize = AppTypography.size12,
                    )
                }
                Spacer(Modifier.height(4.dp))
                // The body is always drawn. An empty content string still leaves its 4dp spacer
                // above it.
                Text(
                    text = s.content,
                    color = AppColor.textMuted,
                    fontSize = AppTypography.size12,
                )
            }
        }
    }
}
