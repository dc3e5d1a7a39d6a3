/*
 * Builds the module area above the job list: a two-tile service strip, a resume-hidden notice and
 * an optional interview tip card. A public composable wraps the latest UI state in a State holder.
 * It passes that holder, the view model and four callbacks to a short-lived class whose Content
 * runs in the caller's ColumnScope. The notice buttons call the view model directly, while tile
 * and card taps go to the supplied callbacks.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcItem
import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcStrip
import com.solnevan.talent.domain.common.interview.ui.component.HomeInterviewTipCard
import com.solnevan.talent.domain.seeker.job.ui.component.NoticeBar
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListUiState
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel

/**
 * Reads uiState.value inside Content, so each run of Content uses the state most recently set by
 * the public composable.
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
     * Emits into the caller's column in a fixed order: strip, notice, tip card. The tip card
     * appears only when interviewTip is non-null, and its tap lambda, remembered per tip, passes
     * that tip's interviewId to the detail callback.
     */
    @Composable
    fun ColumnScope.Content() {
        // 顶部金刚区
        HomeSvcStrip(
            HomeSvcItem(
                badge = "今",
                title = "今日日结",
                desc = "到店班次 · 下班结算",
                onClick = onGigHallClick,
            ),
            HomeSvcItem(
                badge = "题",
                title = "兽医题库",
                desc = "章节练习 · 模考",
                onClick = onPracticeClick,
            ),
        )
        // 简历隐藏态提醒
        uiState.value.resumeVisible?.let { vis ->
            if (vis == 2) {
                // Shown only when resumeVisible is exactly 2; null or any other value shows
                // nothing. Both buttons call the view model through lambdas remembered per view
                // model instance, so the lambdas keep their identity.
                NoticeBar(
                    message = "当前简历已隐藏,公开可提高求职成功率",
                    actionText = "公开简历",
                    onAction = remember(viewModel) { { viewModel.setResumePublic() } },
                    onClose = remember(viewModel) { { viewModel.dismissResumePrivacyBar() } },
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

/** 列表上方的模块区：金刚区、简历隐藏提醒、面试提示。 */
@Composable
fun ColumnScope.JobListModuleContent(
    onBackClick: () -> Unit,
    onMoreClick: () -> Unit,
    model: JobListViewModel,
    uiState: JobListUiState,
    onIntentSelect: (Int) -> Unit,
    onRetry: () -> Unit,
) {
    val state = rememberUpdatedState(uiState)
    // Arguments go to the constructor by position. onBackClick and onMoreClick drive the first and
    // second strip tiles, onIntentSelect receives the interview id and onRetry handles the tip's
    // more action.
    with(JobListColumnContent(onBackClick, onMoreClick, model, state, onIntentSelect, onRetry)) { Content() }
}
