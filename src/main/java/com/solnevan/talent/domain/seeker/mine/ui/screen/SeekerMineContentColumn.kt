/*
 * Builds the job seeker's "mine" screen content inside a parent Column. The content stacks a
 * gradient header box holding the profile header and stats row, then the resume card, the
 * contact-service row, a fixed two-item grid, an optional server-driven grid and a recommend row.
 * SeekerMineContentBody owns a Boolean flag and passes it to SeekerMineContentColumn, whose
 * recommend row only sets it to true. The body's LaunchedEffect then clears the flag and calls
 * onShareClick. Every other tap is forwarded straight to a caller-supplied callback, and the flag
 * is the only state the two functions share.
 */
package com.solnevan.talent.domain.seeker.mine.ui.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.core.navigation.dialContactServicePhone
import com.solnevan.talent.core.navigation.openContactServiceWechat
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.mine.ui.screen.LargeArrowRow
import com.solnevan.talent.domain.common.mine.ui.screen.ContactServiceRow
import com.solnevan.talent.domain.common.mine.ui.screen.MineGridItem
import com.solnevan.talent.domain.common.mine.ui.screen.MineGridSection
import com.solnevan.talent.domain.common.mine.ui.screen.MineHeader
import com.solnevan.talent.domain.common.mine.ui.screen.SeekerMineProfileHeaderBrush
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineUiState

/**
 * 求职者「我的」页主内容：渐变头部与数据行、简历卡、专属客服、功能宫格及推荐入口。
 */
@Composable
internal fun ColumnScope.SeekerMineContentColumn(
    state: MineUiState,
    onResumeClick: () -> Unit,
    onAttachmentResumeClick: () -> Unit,
    onRefreshResume: () -> Unit,
    onOptimizeResume: () -> Unit,
    onTopResume: () -> Unit,
    onJobStatusClick: () -> Unit,
    onIntentionClick: () -> Unit,
    onPrivacySettingsClick: () -> Unit,
    onContactServiceClick: () -> Unit,
    onSemanticAction: (SemanticAction) -> Unit,
    context: Context,
    onGigMyAcceptsClick: () -> Unit,
    onPracticeClick: () -> Unit,
    onCertificationClick: () -> Unit,
    onApplicationsClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onExposedClick: () -> Unit,
    onSeekerInterviewClick: () -> Unit,
    onInterviewRecordClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    showRecommendShare: MutableState<Boolean>,
) {
    // Full-width box painted with the header brush, so the gradient sits behind both the profile
    // header and the stats row; the 10dp horizontal padding insets both of them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(SeekerMineProfileHeaderBrush)
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Blank display names fall back to the placeholder "名字", and a blank job status falls
            // back to "在线简历". Tapping the header or the trailing "预览简历" text both call
            // onResumeClick.
            MineHeader(
                avatar = state.displayAvatar,
                placeholderRes = R.drawable.legacy_img_head_load,
                name = state.displayName.ifBlank { "名字" },
                subtitle = state.jobStatusCn.ifBlank { "在线简历" },
                avatarSize = 53.dp,
                onClick = onResumeClick,
                showSelectArrow = false,
            ) {
                BasicText(
                    text = "预览简历",
                    modifier = Modifier.clickable(onClick = onResumeClick),
                )
            }
            val seekerStats = state.seekerStats
            // Index of the tapped stat: exposure, interviews, interview records, favorites
            val onSeekerStatsClick = remember(
                onExposedClick,
                onSeekerInterviewClick,
                onInterviewRecordClick,
                onFavoriteClick,
            ) {
                { idx: Int ->
                    when (idx) {
                        // Any index outside 0..3 matches no branch and is ignored. For example,
                        // SeekerStatsRow passing 2 calls onInterviewRecordClick.
                        0 -> onExposedClick()
                        1 -> onSeekerInterviewClick()
                        2 -> onInterviewRecordClick()
                        3 -> onFavoriteClick()
                    }
                }
            }
            // The handler is remembered on the four stat callbacks, so SeekerStatsRow gets the
            // same lambda instance across recompositions until one of those callbacks changes.
            SeekerStatsRow(stats = seekerStats, onClick = onSeekerStatsClick)
        }
    }
    // Placed after the box, so the resume card is drawn outside the header gradient.
    SeekerResumeCard(
        state = state,
        onResumeClick = onResumeClick,
        onAttachmentResumeClick = onAttachmentResumeClick,
        onRefreshResume = onRefreshResume,
        onOptimizeResume = onOptimizeResume,
        onTopResume = onTopResume,
        onJobStatusClick = onJobStatusClick,
        onIntentionClick = onIntentionClick,
        onPrivacySettingsClick = onPrivacySettingsClick,
    )
    // The WeChat lambda is keyed on state and onSemanticAction, so it is rebuilt whenever a new
    // state arrives and reads the current contactServiceWechatAction. The phone lambda is keyed
    // only on context.
    ContactServiceRow(
        title = "专属客服",
        onClick = onContactServiceClick,
        onWeChat = remember(state, onSemanticAction) {
            {
                // openContactServiceWechat returns a Boolean. A false result, such as no usable
                // action in state, shows the "not configured" toast; true needs no further
                // handling here.
                if (!openContactServiceWechat(
                        remoteAction = state.contactServiceWechatAction,
                        onSemanticAction = onSemanticAction,
                    )
                ) {
                    AppToast.show("暂未配置微信客服")
                }
            }
        },
        onPhone = remember(context) {
            { dialContactServicePhone(context) }
        },
    )
    // This grid is always shown with exactly these two entries, whatever the server sends. Both
    // callbacks are also passed to seekerMenuItems below.
    MineGridSection(
        title = "常用功能",
        items = listOf(
            MineGridItem("我的班次", "日结接单", R.drawable.legacy_ic_job_location, onGigMyAcceptsClick),
            MineGridItem("兽医题库", "刷题 · 错题本", R.drawable.legacy_person_center_comple_resume, onPracticeClick),
        ),
    )
    // The server-driven grid appears only when seekerNecessary is non-null and isShow equals 1. A
    // null value or any other isShow value renders nothing. A null or blank buttonTitle becomes an
    // empty string. The entries come from seekerMenuItems mapping g.list onto the given callbacks.
    state.seekerNecessary
        ?.takeIf { it.isShow == 1 }
        ?.let { g ->
            MineGridSection(
                title = g.buttonTitle?.takeIf { it.isNotBlank() } ?: "",
                items = seekerMenuItems(
                    remoteItems = g.list,
                    onCertificationClick = onCertificationClick,
                    onApplicationsClick = onApplicationsClick,
                    onFavoritesClick = onFavoritesClick,
                    onFeedbackClick = onFeedbackClick,
                    onAddressManageClick = onAddressManageClick,
                    onTransferManageClick = onTransferManageClick,
                    onGigMyAcceptsClick = onGigMyAcceptsClick,
                    onPracticeClick = onPracticeClick,
                    onSemanticAction = onSemanticAction,
                ),
            )
        }
    // The click only raises the shared flag; the share itself is started by the body's
    // LaunchedEffect. remember has no keys, so the lambda keeps the first MutableState it
    // captured. The body always passes the same remembered instance.
    LargeArrowRow(title = "推荐APP给同事", onClick = remember { { showRecommendShare.value = true } })
}

/**
 * 主内容体：onMoreClick 打开专属客服；推荐入口的标记一置位就交给 onShareClick（分享面板由外层绘制）。
 */
@Composable
internal fun ColumnScope.SeekerMineContentBody(
    state: MineUiState,
    onResumeClick: () -> Unit,
    onAttachmentResumeClick: () -> Unit,
    onRefreshResume: () -> Unit,
    onOptimizeResume: () -> Unit,
    onTopResume: () -> Unit,
    onJobStatusClick: () -> Unit,
    onIntentionClick: () -> Unit,
    onPrivacySettingsClick: () -> Unit,
    onPracticeClick: () -> Unit,
    onSemanticAction: (SemanticAction) -> Unit,
    context: Context,
    onGigMyAcceptsClick: () -> Unit,
    onMoreClick: () -> Unit,
    onCertificationClick: () -> Unit,
    onApplicationsClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onExposedClick: () -> Unit,
    onSeekerInterviewClick: () -> Unit,
    onInterviewRecordClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    // Remembered so the flag survives recomposition; it starts false, so nothing fires on first
    // composition.
    val showRecommendShare = remember { mutableStateOf(false) }
    // Keyed on the flag's value, so setting it to true relaunches the effect. Clearing it before
    // calling onShareClick is what lets a later tap fire again. Without the reset, a second tap
    // would write true over true, the key would not change, and no share would start. The relaunch
    // caused by the reset sees false and does nothing.
    LaunchedEffect(showRecommendShare.value) {
        if (showRecommendShare.value) {
            showRecommendShare.value = false
            onShareClick()
        }
    }
    // onMoreClick is wired to the contact-service row's main click, and the local flag replaces a
    // direct share callback.
    SeekerMineContentColumn(
        state = state,
        onResumeClick = onResumeClick,
        onAttachmentResumeClick = onAttachmentResumeClick,
        onRefreshResume = onRefreshResume,
        onOptimizeResume = onOptimizeResume,
        onTopResume = onTopResume,
        onJobStatusClick = onJobStatusClick,
        onIntentionClick = onIntentionClick,
        onPrivacySettingsClick = onPrivacySettingsClick,
        onContactServiceClick = onMoreClick,
        onSemanticAction = onSemanticAction,
        context = context,
        onGigMyAcceptsClick = onGigMyAcceptsClick,
        onPracticeClick = onPracticeClick,
        onCertificationClick = onCertificationClick,
        onApplicationsClick = onApplicationsClick,
        onFavoritesClick = onFavoritesClick,
        onFeedbackClick = onFeedbackClick,
        onAddressManageClick = onAddressManageClick,
        onTransferManageClick = onTransferManageClick,
        onExposedClick = onExposedClick,
        onSeekerInterviewClick = onSeekerInterviewClick,
        onInterviewRecordClick = onInterviewRecordClick,
        onFavoriteClick = onFavoriteClick,
        showRecommendShare = showRecommendShare,
    )
}
