/*
 * Builds the scrollable chat settings screen as an extension on ChatSettingsColumnContent, reading
 * its viewModel, state and callbacks. The layout splits on viewModel.isRecruiterUser. Recruiters
 * get the settings summary, the candidate card, the quota row and the tips row. Other users get
 * the peer header, the mute switch and the company shield row. Both roles share the history,
 * blacklist and report rows. Taps either set the screen's dialog flags, call viewModel actions or
 * forward ids to the callbacks.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.ui.AppToast

/**
 * 聊天设置列布局。
 */
@Composable
internal operator fun ChatSettingsColumnContent.invoke(padding: PaddingValues) {
// The padding is applied before verticalScroll, so the insets stay fixed around the area that
// scrolls instead of scrolling away with the content.
Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A company tap is dropped unless peerCompanyId is positive; otherwise it forwards the id
        // and name with null as the third argument.
        if (!viewModel.isRecruiterUser) {
            ChatPeerHeader(
                peerName = state.value.peerName,
                peerAvatarUrl = state.value.peerAvatar,
                peerCompanyName = viewModel.peerCompanyName,
                onCompanyClick = {
                    if (viewModel.peerCompanyId > 0) onCompanyClick(viewModel.peerCompanyId, viewModel.peerCompanyName, null)
                }
            )
            Spacer(modifier = Modifier.height(12.dp))
        } else {
            // When chatSettingsSummary is null, neither the summary nor its spacer is drawn, so
            // the recruiter layout starts directly with the candidate card.
            state.value.chatSettingsSummary?.let { summary ->
                ChatRecruiterSettingSummary(
                    summary = summary,
                    peerName = state.value.peerName,
                    peerAvatarUrl = state.value.peerAvatar,
                    hasPeerResume = viewModel.hasPeerResume,
                    onResumeClick = { onResumeClick(viewModel.peerResumeIdValue) }
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
        }

        // 招聘者专属：候选人设置
        if (viewModel.isRecruiterUser) {
            // The card receives the summary even when it is null. Every tap opens the candidate
            // dialog and reloads both the note and the tags.
            ChatCandidateSettingCard(
                summary = state.value.chatSettingsSummary,
                onClick = {
                    showCandidateSettingsDialog.value = true
                    viewModel.loadCandidateNote()
                    viewModel.loadCandidateTags()
                }
            )
            Spacer(modifier = Modifier.height(10.dp))
        }

        // 聊天设置项
        ChatSettingsGroup {
            ChatSettingsRow(title = "查看历史聊天记录", value = "", onClick = onHistoryClick)
            // The quota row is hidden while remainingChatQuota is null; for example, a quota of 5
            // is shown as "5 人".
            if (viewModel.isRecruiterUser && state.value.remainingChatQuota != null) {
                ChatSettingsInfoRow(
                    title = "今日聊天剩余额度",
                    info = "${state.value.remainingChatQuota} 人"
                )
            }
            // The tips row uses isNotBlank, so a whitespace-only tip hides it just like an empty
            // one.
            if (viewModel.isRecruiterUser && state.value.chatLimitTips.isNotBlank()) {
                ChatSettingsTextRow(
                    title = "有效沟通提示",
                    content = state.value.chatLimitTips
                )
            }
            if (!viewModel.isRecruiterUser) {
                // The new checked value is ignored and toggleMuted is called instead, so the
                // switch and its label always follow state.isMuted.
                ChatSettingsSwitchRow(
                    title = "消息免打扰",
                    info = if (state.value.isMuted) "当前已开启" else "当前未开启",
                    checked = state.value.isMuted,
                    showDivider = true,
                    onCheckedChange = { viewModel.toggleMuted() }
                )
            }
            // The shield row only appears for a positive shieldCompanyId. Tapping it opens a
            // dialog rather than shielding directly.
            if (!viewModel.isRecruiterUser && viewModel.shieldCompanyId > 0) {
                ChatSettingsRow(
                    title = if (state.value.isCompanyShielded) "已屏蔽该企业" else "屏蔽该企业",
                    value = if (state.value.isCompanyShielded) "已屏蔽双方相互推荐" else "屏蔽后双方不会相互推荐",
                    onClick = { showShieldCompanyDialog.value = true }
                )
            }
            // The blacklist switch is shown to both roles, and the requested checked value decides
            // whether the peer is added or removed.
            ChatSettingsSwitchRow(
                title = "将对方加入黑名单",
                info = "加入黑名单后，将不再接收对方发送的消息",
                checked = state.value.isPeerBlacklisted,
                showDivider = true,
                onCheckedChange = { checked ->
                    if (checked) {
                        viewModel.addPeerToBlacklist()
                    } else {
                        viewModel.removePeerFromBlacklist()
                    }
                }
            )
            ChatSettingsRow(
                title = "举报对方",
                value = "",
                onClick = {
                    if (viewModel.peerUserId > 0) {
                        // Reporting needs a positive peerUserId; otherwise only a toast is shown
                        // and no callback runs.
                        onReportClick(viewModel.peerUserId)
                    } else {
                        AppToast.show("无法获取对方信息")
                    }
                }
            )
        }


        // This bottom spacer keeps the last settings row off the bottom edge of the scrolled
        // content.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
