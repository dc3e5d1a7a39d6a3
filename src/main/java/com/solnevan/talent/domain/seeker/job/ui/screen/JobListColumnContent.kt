package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcItem
import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcStrip
import com.solnevan.talent.domain.common.interview.ui.component.HomeInterviewTipCard
import com.solnevan.talent.domain.seeker.job.ui.component.NoticeBar
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListUiState
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel

/**
 * Builds the header of the job list column: service strip, then resume notice, then interview tip.
 */
internal class JobListColumnContent(
    private val onGigHallClick: () -> Unit,
    private val onPracticeClick: () -> Unit,
    private val viewModel: JobListViewModel,
    private val uiState: State<JobListUiState>,
    private val onInterviewDetailClick: (interviewId: Int) -> Unit,
    private val onInterviewMoreClick: () -> Unit,
) {
    /**
     * Reads uiState.value on each composition, so it recomposes when the state changes.
     */
    @Composable
    fun ColumnScope.Content() {
        // 顶部金刚区
        HomeSvcStrip(
            HomeSvcItem(
                title = "今",
                subtitle = "今日日结",
                caption = "到店班次 · 下班结算",
                onClick = onGigHallClick,
            ),
            HomeSvcItem(
                title = "题",
                subtitle = "兽医题库",
                caption = "章节练习 · 模考",
                onClick = onPracticeClick,
            ),
        )
        // 简历隐藏态提醒
        uiState.value.resumeVisible?.let { vis ->
            if (vis == 2) {
                // Shown only when resumeVisible is 2; null or any other value shows nothing. The
                // remembered callbacks stay the same while viewModel is unchanged.
                NoticeBar(
                    text = "当前简历已隐藏,公开可提高求职成功率",
                    actionText = "公开简历",
                    onAction = remember(viewModel) { { viewModel.setResumePublic() } },
                    onDismiss = remember(viewModel) { { viewModel.dismissResumePrivacyBar() } },
                )
            }
        }
        // 面试提示
        uiState.value.interviewTip?.let { tip ->
            HomeInterviewTipCard(
                tip,
                remember(tip, onInterviewDetailClick) {
                    { onInterviewDetailClick(tip.interviewId) }
                },
                onInterviewMoreClick,
                Modifier,
                true,
            )
        }
    }
}
