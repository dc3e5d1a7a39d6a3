/*
 * Builds the job-seeker parts of the "mine" screen: a row of four counters and two white cards of
 * resume tools. Data comes in from SeekerStats and MineUiState, and every user action goes out
 * through a callback parameter, so these composables keep no state of their own. Layout pieces
 * such as the stat row, card, header, small actions and grid cells come from the shared mine
 * components.
 */
package com.solnevan.talent.domain.seeker.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.mine.ui.screen.MineGridCell
import com.solnevan.talent.domain.common.mine.ui.screen.MineGridItem
import com.solnevan.talent.domain.common.mine.ui.screen.MineSmallAction
import com.solnevan.talent.domain.common.mine.ui.screen.MineStatRow
import com.solnevan.talent.domain.common.mine.ui.screen.MineVipHeader
import com.solnevan.talent.domain.common.mine.ui.screen.WhiteCard
import com.solnevan.talent.domain.common.mine.ui.screen.mineLine
import com.solnevan.talent.domain.common.mine.ui.screen.minePrimary
import com.solnevan.talent.domain.common.mine.ui.screen.mineText
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineUiState
import com.solnevan.talent.domain.seeker.mine.model.SeekerStats
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Each counter falls back to 0 when either the stats object or that field is null, so the row can
 * render before any data arrives. The click handler is passed unchanged to MineStatRow, which
 * decides what Int it reports.
 */
@Composable
fun SeekerStatsRow(
    stats: SeekerStats?,
    onClick: (Int) -> Unit = {}
) {
    MineStatRow(
        listOf(
            (stats?.viewCount ?: 0).toString() to "已曝光",
            (stats?.interviewCount ?: 0).toString() to "我的面试",
            (stats?.interviewTotal ?: 0).toString() to "面试记录",
            (stats?.favoriteCount ?: 0).toString() to "感兴趣"
        ),
        2.dp,
        onClick
    )
}

/**
 * Emits two separate WhiteCard blocks as siblings, so where they sit depends on the caller's
 * layout. Each of the many callbacks is wired to exactly one control below, and none is called
 * here directly.
 */
@Composable
fun SeekerResumeCard(
    state: MineUiState,
    onResumeClick: () -> Unit,
    onAttachmentResumeClick: () -> Unit,
    onRefreshResume: () -> Unit,
    onOptimizeResume: () -> Unit,
    onTopResume: () -> Unit,
    onJobStatusClick: () -> Unit,
    onIntentionClick: () -> Unit,
    onPrivacySettingsClick: () -> Unit
) {
    WhiteCard {
        MineVipHeader(
            icon = R.drawable.legacy_icon_vip_level_2,
            title = "简历优化",
            caption = "一对一私人定制",
            button = "去优化",
            onClick = onOptimizeResume
        )
        HorizontalDivider(
            thickness = 0.5.dp,
            color = mineLine
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A missing promotion object or count shows as zero. For example, with seekerPromotion
            // null the subtitle reads "今日可刷新0次".
            MineSmallAction(
                icon = R.drawable.legacy_ic_p_resume_refresh,
                title = "刷新简历",
                subtitle = "今日可刷新${state.seekerPromotion?.dailyRefreshLeft ?: 0}次",
                modifier = Modifier.weight(1f),
                onClick = onRefreshResume
            )
            // A thin vertical rule, 0.5dp wide and 34dp tall, between the two actions. Because
            // both actions use weight(1f), they split the width left after this rule equally.
            Box(
                Modifier
                    .width(0.5.dp)
                    .height(34.dp)
                    .background(mineLine)
            )
            MineSmallAction(
                icon = R.drawable.legacy_ic_p_resume_top_up,
                title = "置顶简历",
                subtitle = if (state.seekerPromotion?.isTop == true) "已置顶" else "提升曝光",
                modifier = Modifier.weight(1f),
                onClick = onTopResume
            )
        }
    }
    // The second card begins with a divider of its own, separate from the divider inside the first
    // card.
    WhiteCard {
        HorizontalDivider(
            thickness = 0.5.dp,
            color = mineLine
        )
        // The click target covers the whole header row, including the title and the spacer, not
        // just the status chip.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onJobStatusClick)
                .padding(horizontal = 12.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "常用功能",
                color = mineText,
                fontSize = AppTypography.size15,
                fontWeight = FontWeight.Bold
            )
            // The weighted spacer takes all leftover width, which pushes the status chip to the
            // right edge.
            Spacer(Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppColor.primarySoft)
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A blank or whitespace-only status falls back to a fixed default label instead of
                // leaving the chip empty.
                Text(
                    text = state.jobStatusCn.ifBlank { "离职-随时到岗" },
                    color = minePrimary,
                    fontSize = AppTypography.size13,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.width(2.dp))
                AppAssetIcon(
                    R.mipmap.ic_switch_ar,
                    Modifier.size(15.dp)
                )
            }
        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = mineLine
        )
        // Four cells, each with weight(1f), so each gets a quarter of the row. Top alignment keeps
        // the cells' tops level even when their subtitles differ in height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 14.dp),
            verticalAlignment = Alignment.Top
        ) {
            MineGridCell(
                item = MineGridItem(
                    "在线简历",
                    "简历评测",
                    R.drawable.legacy_person_center_comple_resume,
                    onResumeClick
                ),
                modifier = Modifier.weight(1f)
            )
            MineGridCell(
                item = MineGridItem(
                    "附件简历",
                    "打印PDF",
                    R.drawable.legacy_ic_p_resume_pdf,
                    onAttachmentResumeClick
                ),
                modifier = Modifier.weight(1f)
            )
            MineGridCell(
                item = MineGridItem(
                    "求职意向",
                    state.jobStatusCn.ifBlank { "默认推荐" },
                    R.drawable.legacy_btn_resume_status,
                    onIntentionClick
                ),
                modifier = Modifier.weight(1f)
            )
            MineGridCell(
                item = MineGridItem(
                    "隐私设置",
                    resumeVisibilityLabel(state.resumeVisible),
                    R.drawable.legacy_ic_p_resume_auth,
                    onPrivacySettingsClick
                ),
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Maps the visibility code to a label. A null or any code other than 0, 1 or 2 falls to the last
 * branch. For example, resumeVisible = 1 gives "仅投递可见", while null or 3 give "设置状态".
 */
private fun resumeVisibilityLabel(visible: Int?): String = when (visible) {
    0 -> "完全公开"
    1 -> "仅投递可见"
    2 -> "已隐藏"
    else -> "设置状态"
}
