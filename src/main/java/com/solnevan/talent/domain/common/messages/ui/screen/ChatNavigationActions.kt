package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution

/**
 * 聊天界面的导航回调集合。
 */
data class ChatNavigationActions(
    val onBack: () -> Unit,
    val onReportClick: (Int) -> Unit = {},
    val onJobClick: (Int) -> Unit = {},
    val onRecruiterJobClick: (Int) -> Unit = {},
    val onResumeClick: (Int) -> Unit = {},
    val onCompanyClick: (Int, String, String) -> Unit = { _, _, _ -> },
    val onInterviewClick: (Int) -> Unit = {},
    val onRecruiterRightsPurchase: (RecruiterRightsResolution) -> Unit = {},
    val quickReplyActions: ChatQuickReplyActions = ChatQuickReplyActions(),
    val onGreetingManageClick: () -> Unit = {},
    val onSettingsClick: () -> Unit = {},
    val onLocationClick: (ImCardAction.OpenLocation) -> Unit = {},
    val onPickLocationClick: () -> Unit = {},
    val onPickJobLocationClick: () -> Unit = {}
)
