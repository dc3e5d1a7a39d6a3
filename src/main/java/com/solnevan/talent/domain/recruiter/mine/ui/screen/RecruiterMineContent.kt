/*
 * Renders the recruiter's profile screen from a MineUiState: a header with stats, a membership
 * card, a job-count row, a contact-service row, an optional server-driven menu grid, a fixed shift
 * grid and a share entry. RecruiterMineContent resolves the company name and id through fallbacks
 * and wraps the collaborator-members and certification callbacks in status checks. It passes those
 * wrappers into recruiterMenuItems, which filters the remote ClientMenuItem list and maps each
 * entry to a MineGridItem, taking its icon and click from actionType lookups. The only local state
 * is the share-sheet visibility flag.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.core.navigation.dialContactServicePhone
import com.solnevan.talent.core.navigation.openContactServiceWechat
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.mine.ui.screen.MineGridItem
import com.solnevan.talent.domain.common.mine.ui.screen.MineGridSection
import com.solnevan.talent.domain.common.mine.ui.screen.MineHeader
import com.solnevan.talent.domain.common.mine.ui.screen.LargeArrowRow
import com.solnevan.talent.domain.common.mine.ui.screen.ContactServiceRow
import com.solnevan.talent.domain.common.mine.ui.screen.mineBg
import com.solnevan.talent.domain.common.mine.ui.screen.RecruiterMineProfileHeaderBrush
import com.solnevan.talent.domain.common.mine.ui.screen.recommendAppShareContent
import com.solnevan.talent.domain.common.mine.model.ClientMenuItem
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineUiState
import com.solnevan.talent.domain.recruiter.mine.model.CompanyDashboard
import com.solnevan.talent.ui.components.AppModuleColumn
import com.solnevan.talent.ui.components.ShareBottomSheet
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Every navigation and action is hoisted to the caller through these lambdas; only the
 * contact-service and shift callbacks default to no-ops.
 */
@Composable
fun RecruiterMineContent(
    state: MineUiState,
    onJobManagementClick: (companyId: Int) -> Unit,
    onChattedClick: () -> Unit,
    onReceivedResumesClick: () -> Unit,
    onInterviewClick: () -> Unit,
    onRecruiterProfileClick: () -> Unit,
    onCompanyInfoClick: () -> Unit,
    onCollabMembersClick: () -> Unit,
    onCompanyAdminAuthClick: () -> Unit,
    onCertificationClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onHelpCenterClick: () -> Unit,
    onContactServiceClick: () -> Unit = {},
    onQuickReplyClick: () -> Unit,
    onAutoReplyClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onGigMineShiftsClick: () -> Unit = {},
    onSemanticAction: (SemanticAction) -> Unit
) {
    val context = LocalContext.current
    // Remembered so the share sheet stays open across recompositions; the last row sets it and the
    // sheet's dismiss clears it.
    var showRecommendShare by remember { mutableStateOf(false) }
    // Precedence is short name, then full company name, then the recruiter user's company name. A
    // non-null but blank short name still wins here and is only replaced later by the header
    // placeholder. orEmpty binds to the last operand, so the result is never null.
    val companyName = state.companyInfo?.shortName
        ?: state.companyInfo?.companyName
        ?: state.recruiterUser?.companyName
        .orEmpty()
    // Falls back to 0 when neither source has an id, and that 0 is still passed to
    // onJobManagementClick.
    val companyId = state.companyInfo?.companyId ?: state.recruiterUser?.companyId ?: 0

    AppModuleColumn(modifier = Modifier.fillMaxWidth().background(mineBg)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(RecruiterMineProfileHeaderBrush)
                .padding(horizontal = 10.dp)
        ) {
            Column {
                // Arguments are positional, so their order must match MineHeader's parameter list.
                // Blank name and company fall back to placeholder text, and the verified flag is
                // true only when userVerified equals 1.
                MineHeader(
                    state.displayAvatar,
                    R.drawable.legacy_img_business_logo_load_corner,
                    state.displayName.ifBlank { "名字" },
                    companyName.ifBlank { "企业名称" },
                    64.dp,
                    state.recruiterUser?.jobTitle?.takeIf { it.isNotBlank() },
                    AppTypography.size16,
                    AppTypography.size15,
                    "· ",
                    true,
                    state.companyInfo?.userVerified == 1,
                    true,
                    onRecruiterProfileClick
                )
                // Receives the nullable dashboard as is, so this row must cope with a dashboard
                // that has not loaded.
                RecruiterStatsRow(
                    dashboard = state.companyDashboard,
                    onChatClick = onChattedClick,
                    onInterviewClick = onInterviewClick,
                    onResumeClick = onReceivedResumesClick
                )
            }
        }
        // The upgrade click runs the membership's semantic action when one exists; otherwise it
        // shows a toast that the package entry is unavailable.
        RecruiterVipCard(
            dashboard = state.companyDashboard,
            onUpgradeClick = {
                state.companyDashboard?.membership?.action?.let { onSemanticAction(it) }
                    ?: AppToast.show("套餐入口暂不可用")
            }
        )

        // Defaults to 0, so the row reads "0个在线职位" while the dashboard or its overview is missing.
        val jobCount = state.companyDashboard?.overview?.jobCount ?: 0
        LargeArrowRow(
            "${jobCount}个在线职位",
            "职位管理",
            onClick = { onJobManagementClick(companyId) }
        )

        // The WeChat handler relies on openContactServiceWechat returning false when no action is
        // configured, and shows a toast in that case. The phone handler uses the context captured
        // during composition.
        ContactServiceRow(
            "联系客服",
            onClick = onContactServiceClick,
            onWeChat = {
                if (!openContactServiceWechat(state.contactServiceWechatAction, onSemanticAction)) {
                    AppToast.show("暂未配置微信客服")
                }
            },
            onPhone = {
                dialContactServicePhone(context)
            }
        )

        // The remote grid below depends on this section. A null dashboard or section hides the
        // grid entirely.
        val necessarySection = state.companyDashboard?.jobNecessary
        // Members page for managers, admin verification for non-managers, otherwise the status message.
        val openCollabMembers: () -> Unit = {
            when (state.companyDashboard?.managerStatus?.trim()) {
                "1" -> onCollabMembersClick()
                "0" -> onCompanyAdminAuthClick()
                else -> AppToast.show(
                    state.companyDashboard?.managerStatusCn?.takeIf { it.isNotBlank() }
                        ?: "请先完成企业管理认证"
                )
            }
        }
        // A null dashboard yields a null action, which shows the refresh toast. Status 0 opens
        // verification, and every other status only shows a message.
        val openEnterpriseCertification: () -> Unit = {
            when (val action = state.companyDashboard?.resolveEnterpriseCertificationEntryAction()) {
                EnterpriseCertificationEntryAction.OpenVerification -> onCertificationClick()
                is EnterpriseCertificationEntryAction.ShowMessage -> {
                    AppToast.show(action.message)
                }
                // Only reachable when the dashboard itself is null, because the extension always
                // returns a non-null action.
                null -> AppToast.show("企业认证状态获取失败，请刷新后重试")
            }
        }
        // The grid appears only when isShow is exactly 1, so null or any other value suppresses
        // the whole section.
        if (necessarySection?.isShow == 1) {
            // A blank title is reduced to an empty string. The members and certification entries
            // get the checking wrappers instead of the raw callbacks, and job management is bound
            // to the resolved companyId.
            MineGridSection(
                title = necessarySection.buttonTitle.orEmpty().ifBlank { "" },
                items = recruiterMenuItems(
                    remoteItems = necessarySection.list,
                    onJobManagementClick = { onJobManagementClick(companyId) },
                    onReceivedResumesClick = onReceivedResumesClick,
                    onInterviewClick = onInterviewClick,
                    onCompanyInfoClick = onCompanyInfoClick,
                    onCollabMembersClick = openCollabMembers,
                    onCertificationClick = openEnterpriseCertification,
                    onFeedbackClick = onFeedbackClick,
                    onHelpCenterClick = onHelpCenterClick,
                    onQuickReplyClick = onQuickReplyClick,
                    onAutoReplyClick = onAutoReplyClick,
                    onAddressManageClick = onAddressManageClick,
                    onTransferManageClick = onTransferManageClick,
                    onGigMineShiftsClick = onGigMineShiftsClick,
                    onSemanticAction = onSemanticAction
                )
            )
        }

        // Always shown, whatever the remote list contains, and it shares onGigMineShiftsClick with
        // a remote gig_mine_shifts item.
        MineGridSection(
            title = "日结",
            items = listOf(MineGridItem("日结班次", "进行中 · 完工", R.drawable.legacy_ic_job_location, onGigMineShiftsClick))
        )

        // Only opens the sheet; the sheet itself is declared after the column.
        LargeArrowRow("推荐APP给同事", onClick = { showRecommendShare = true })
    }
    // Placed outside AppModuleColumn, so its visibility depends solely on the remembered flag.
    ShareBottomSheet(
        visible = showRecommendShare,
        content = recommendAppShareContent(),
        onDismiss = { showRecommendShare = false }
    )
}

/**
 * Turns remote menu entries into grid items in their original order, resolving each entry's icon
 * and click independently.
 */
internal fun recruiterMenuItems(
    remoteItems: List<ClientMenuItem>?,
    onJobManagementClick: () -> Unit,
    onReceivedResumesClick: () -> Unit,
    onInterviewClick: () -> Unit,
    onCompanyInfoClick: () -> Unit,
    onCollabMembersClick: () -> Unit,
    onCertificationClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onHelpCenterClick: () -> Unit,
    onQuickReplyClick: () -> Unit,
    onAutoReplyClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onGigMineShiftsClick: () -> Unit,
    onSemanticAction: (SemanticAction) -> Unit
): List<MineGridItem> {
    // A null list gives the section no items, while the section title is still rendered by the
    // caller.
    if (remoteItems == null) return emptyList()
    // A missing isShow counts as shown, so an entry with isShow null and a non-blank title is
    // kept, while isShow 0 or a blank title drops it. The fallback icon is always computed, but
    // useRemoteIconStyle is true only when a remote icon string is present.
    return remoteItems
        .filter { (it.isShow ?: 1) == 1 && it.displayTitle.isNotBlank() }
        .map { item ->
            MineGridItem(
                title = item.displayTitle,
                subtitle = item.tip ?: "",
                icon = fallbackIconForRecruiterMenu(item.actionType),
                onClick = clickForRecruiterMenu(
                    actionType = item.actionType,
                    semanticAction = item.action,
                    onJobManagementClick = onJobManagementClick,
                    onReceivedResumesClick = onReceivedResumesClick,
                    onInterviewClick = onInterviewClick,
                    onCompanyInfoClick = onCompanyInfoClick,
                    onCollabMembersClick = onCollabMembersClick,
                    onCertificationClick = onCertificationClick,
                    onFeedbackClick = onFeedbackClick,
                    onHelpCenterClick = onHelpCenterClick,
                    onQuickReplyClick = onQuickReplyClick,
                    onAutoReplyClick = onAutoReplyClick,
                    onAddressManageClick = onAddressManageClick,
                    onTransferManageClick = onTransferManageClick,
                    onGigMineShiftsClick = onGigMineShiftsClick,
                    onSemanticAction = onSemanticAction
                ),
                iconUrl = item.displayIcon,
                useRemoteIconStyle = item.displayIcon.isNotBlank()
            )
        }
}

/**
 * Provides the local drawable for each actionType. Types without a case, such as company_members
 * and transfer_management, get the job-management drawable, and address_management shares its
 * drawable with gig_mine_shifts.
 */
@DrawableRes
private fun fallbackIconForRecruiterMenu(actionType: String): Int =
    when (actionType) {
        "job_management" -> R.drawable.legacy_qy_wd_zpgl
        "received_resumes" -> R.drawable.legacy_ic_resume_attachment
        "interview_management" -> R.drawable.legacy_icon_btn_tag_interview_resume
        "company_info" -> R.drawable.legacy_qy_wd_hyzl
        "company_certification" -> R.drawable.legacy_qy_wd_qyrz
        "address_management" -> R.drawable.legacy_ic_job_location
        "feedback" -> R.drawable.legacy_qy_wd_yjfk
        "auto_reply" -> R.drawable.legacy_qy_message_h
        "quick_reply" -> R.drawable.legacy_qy_message
        "help_center" -> R.drawable.legacy_iv_business_raiders_color
        "gig_mine_shifts" -> R.drawable.legacy_ic_job_location
        else -> R.drawable.legacy_qy_wd_zpgl
    }

/**
 * Returns the caller's lambdas directly rather than wrapping them, so clicks run exactly the
 * handlers passed in.
 */
private fun clickForRecruiterMenu(
    actionType: String,
    semanticAction: SemanticAction?,
    onJobManagementClick: () -> Unit,
    onReceivedResumesClick: () -> Unit,
    onInterviewClick: () -> Unit,
    onCompanyInfoClick: () -> Unit,
    onCollabMembersClick: () -> Unit,
    onCertificationClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onHelpCenterClick: () -> Unit,
    onQuickReplyClick: () -> Unit,
    onAutoReplyClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onGigMineShiftsClick: () -> Unit,
    onSemanticAction: (SemanticAction) -> Unit
): () -> Unit {
    // A non-null server action outranks actionType. For example, a feedback entry that carries an
    // action calls onSemanticAction instead of onFeedbackClick. An unknown type with no action
    // gets a click that does nothing.
    when {
        semanticAction != null -> return { onSemanticAction(semanticAction) }
        actionType == "job_management" -> return onJobManagementClick
        actionType == "received_resumes" -> return onReceivedResumesClick
        actionType == "interview_management" -> return onInterviewClick
        actionType == "company_info" -> return onCompanyInfoClick
        actionType == "company_members" -> return onCollabMembersClick
        actionType == "company_certification" -> return onCertificationClick
        actionType == "feedback" -> return onFeedbackClick
        actionType == "help_center" -> return onHelpCenterClick
        actionType == "quick_reply" -> return onQuickReplyClick
        actionType == "auto_reply" -> return onAutoReplyClick
        actionType == "address_management" -> return onAddressManageClick
        actionType == "transfer_management" -> return onTransferManageClick
        actionType == "gig_mine_shifts" -> return onGigMineShiftsClick
        else -> return {}
    }
}

/**
 * Status 0 opens verification, and status 1 shows the server text or "已认证". Every other value
 * shows the server text or the refresh-failure text, so status 2 with text "pending" yields
 * ShowMessage("pending"), and with blank text yields the failure message.
 */
fun CompanyDashboard.resolveEnterpriseCertificationEntryAction():
    EnterpriseCertificationEntryAction =
    when (companyCertificationStatus) {
        0 -> EnterpriseCertificationEntryAction.OpenVerification
        1 -> {
            EnterpriseCertificationEntryAction.ShowMessage(
                companyCertificationStatusText?.takeIf(String::isNotBlank) ?: "已认证"
            )
        }
        else -> {
            EnterpriseCertificationEntryAction.ShowMessage(
                companyCertificationStatusText?.takeIf(String::isNotBlank)
                    ?: "企业认证状态获取失败，请刷新后重试"
            )
        }
    }
