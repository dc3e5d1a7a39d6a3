/*
 * Shows a membership's type, remaining days, pause-validity period and status, and lets the user
 * switch a suspended membership back on and submit a restore. Everything is drawn from
 * MembershipRestoreViewModel's state flow, and switch changes, submit clicks and retries are
 * handed back to the view model. Two effects react to state changes: a message is toasted and then
 * cleared, and a true restored flag calls onRestored. The switch and submit button are usable only
 * while the membership is suspended and no restore is running, and submit also needs the switch
 * on.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.MembershipRestoreViewModel
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppSwitch
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun MembershipRestoreScreen(
    onBack: () -> Unit,
    onRestored: () -> Unit,
    viewModel: MembershipRestoreViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on the message text, so this effect runs again only when that text changes;
    // clearMessage is called right after the toast so the view model can drop the message it has
    // just shown.
    LaunchedEffect(state.message) {
        state.message?.let {
            AppToast.show(it)
            viewModel.clearMessage()
        }
    }
    // Also runs on first composition, so onRestored fires at once if the state already reports
    // restored.
    LaunchedEffect(state.restored) { if (state.restored) onRestored() }

    AppScreenScaffold(title = "暂停会员", onBack = onBack, containerColor = AppColor.bgCard) { padding ->
        val m = state.membership
        // Branches are checked in order, so a loading state wins over an error state when both are
        // set.
        when {
            state.isLoading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = AppColor.primary) }
            state.isError -> AppPageErrorState(onRetry = viewModel::load, modifier = Modifier.padding(padding))
            else -> Column(modifier = Modifier.fillMaxSize().padding(padding)) {
                // Weight 1f lets the details fill the free height, which pins the submit area to
                // the bottom of the screen.
                Column(modifier = Modifier.weight(1f)) {
                    MembershipStatusRow("会员类型") {
                        // A null membership, a null package name and a blank package name all fall
                        // back to the same default label.
                        Text(m?.packageName?.ifBlank { "会员套餐" } ?: "会员套餐", color = Color(0xFFC45C31), fontSize = AppTypography.size14)
                    }
                    MembershipStatusRow("会员剩余时间") {
                        // With no membership loaded this reads "0天".
                        Text("${m?.remainDays ?: 0}天", color = AppColor.textMain, fontSize = AppTypography.size14)
                    }
                    MembershipStatusRow("暂停权限有效期") {
                        Text(m?.expireCn.orEmpty(), color = AppColor.textMain, fontSize = AppTypography.size14)
                    }
                    MembershipStatusRow("会员状态") {
                        // Label and colour follow the local switch state, not isSuspended, so they
                        // flip as soon as the switch is toggled, before anything is submitted.
                        Text(if (state.restoreEnabled) "生效中" else "已暂停", color = if (state.restoreEnabled) Color(0xFF41A35A) else AppColor.primary, fontSize = AppTypography.size14, modifier = Modifier.padding(end = 8.dp))
                        // A null membership makes isSuspended compare as false, so the switch
                        // stays disabled until a suspended membership is loaded.
                        AppSwitch(checked = state.restoreEnabled, onCheckedChange = viewModel::setRestoreEnabled, enabled = m?.isSuspended == true && !state.isRestoring)
                    }
                    Text("使用说明", color = AppColor.textMain, fontSize = AppTypography.size14, modifier = Modifier.padding(start = 16.dp, top = 20.dp))
                    Text(
                        "1.暂停期间职位对外不可见，也无法分享，重新恢复会员将自动恢复暂停前的状态。\n2.暂停权限有效期为会员最长可延期时间，会员剩余时间不足时暂停自动结束。\n3.暂停权益有效期等于会员剩余时间时，系统自动恢复会员直至到期。\n4.会员暂停期间无法使用任意增值类服务。",
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size14,
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 30.dp)
                    )
                }
                // Example: suspended membership, switch on and no restore running gives true;
                // turning the switch off greys the button and ignores clicks.
                val enabled = state.restoreEnabled && m?.isSuspended == true && !state.isRestoring
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), contentAlignment = Alignment.Center) {
                    // While restoring, a spinner replaces the button, so it can't be pressed again
                    // mid-request.
                    if (state.isRestoring) CircularProgressIndicator(color = AppColor.primary)
                    else Text("提交", color = Color.White, fontSize = AppTypography.size16, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().background(if (enabled) AppColor.primary else AppColor.placeholder, RoundedCornerShape(7.dp)).clickable(enabled = enabled, onClick = viewModel::restore).padding(vertical = 13.dp))
                }
            }
        }
    }
}

/** A labelled row with trailing content, followed by a divider. */
@Composable
private fun MembershipStatusRow(label: String, content: @Composable RowScope.() -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = AppColor.textSub, fontSize = AppTypography.size16)
        // The weighted spacer pushes the trailing content to the row's end edge.
        Spacer(Modifier.weight(1f))
        content()
    }
    // The 16dp horizontal inset matches the row padding, so the divider lines up with the label
    // and content.
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = AppColor.line)
}
