/*
 * Fills a column with a fixed two-item service strip and, when the state holds one, an interview
 * reminder card. Service taps go to the left and right handlers of the given click actions. The
 * card's detail tap passes the tip's interview id, and its more tap goes to a separate callback.
 */
package com.solnevan.talent.domain.recruiter.home.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcClickActions
import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcItem
import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcStrip
import com.solnevan.talent.domain.common.interview.ui.component.HomeInterviewTipCard
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeUiState

/**
 * As a ColumnScope extension it can only be called inside a Column, where the strip and card stack
 * vertically.
 */
@Composable
internal fun ColumnScope.RecruiterHomeModuleContent(
    serviceActions: HomeSvcClickActions,
    uiState: State<RecruiterHomeUiState>,
    onInterviewDetailClick: (Int) -> Unit,
    onInterviewMoreClick: () -> Unit
) {
    // Badges, titles and descriptions are fixed here; only the click handlers come from the
    // caller.
    HomeSvcStrip(
        left = HomeSvcItem(
            badge = "发",
            title = "发日结",
            desc = "到店班次 · 先付报酬",
            onClick = serviceActions.onLeftClick
        ),
        right = HomeSvcItem(
            badge = "班",
            title = "日结班次",
            desc = "进行中 · 确认完工",
            onClick = serviceActions.onRightClick
        )
    )

    // ── 面试提醒卡 ────────────────────────────────────────────────
    uiState.value.interviewTip?.let { tip ->
        HomeInterviewTipCard(
            tip = tip,
            onDetailClick = { onInterviewDetailClick(tip.interviewId) },
            onMoreClick = onInterviewMoreClick,
            showCompany = true
        )
    }

}
