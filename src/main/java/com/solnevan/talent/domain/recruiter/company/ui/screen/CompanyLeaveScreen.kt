/*
 * Shows the screen where a recruiter confirms leaving a company, and sends the leave request
 * through CompanyLeaveViewModel. The screen reads the view model's state, shows a warning layout
 * with tips, and opens a confirmation dialog when the primary button is tapped. Confirming the
 * dialog calls leaveCompany with companyId. Errors and success come back through that state; each
 * is shown as a toast and then cleared in the view model. On success the screen calls
 * onCurrentCompanyLeft when isCurrent is true, and onBack otherwise.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyLeaveViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun CompanyLeaveScreen(
    companyId: Int,
    companyName: String,
    isCurrent: Boolean,
    onBack: () -> Unit,
    onCurrentCompanyLeft: () -> Unit,
    viewModel: CompanyLeaveViewModel = hiltViewModel()
) {
    // The state is collected only while the lifecycle is at least STARTED, so updates that arrive
    // while the screen is in the background are picked up when it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Dialog visibility lives here rather than in the view model, and plain remember does not keep
    // it across a configuration change.
    var showConfirm by remember { mutableStateOf(false) }

    // The effect is keyed on the message text and reruns only when that value changes. A null
    // value does nothing, and clearError is called right after the toast is shown.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let { AppToast.show(it); viewModel.clearError() }
    }
    // Keyed on the success flag, so the block acts when it becomes true. It clears the flag first,
    // then picks the navigation callback from isCurrent.
    LaunchedEffect(state.success) {
        if (state.success) {
            AppToast.show("已成功离开公司")
            viewModel.clearSuccess()
            if (isCurrent) onCurrentCompanyLeft() else onBack()
        }
    }

    AppScreenScaffold(title = "离开公司", onBack = onBack, containerColor = AppColor.bgCard) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgCard),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(32.dp))
            Image(painterResource(R.drawable.legacy_ic_exit_notice), null, Modifier.size(80.dp))
            Text("离开后，该公司账号下的全部信息将被清空", Modifier.padding(top = 24.dp, start = 24.dp, end = 24.dp), color = AppColor.textMain, fontSize = AppTypography.size16, textAlign = TextAlign.Center)
            Text("（当前公司：$companyName）", Modifier.padding(top = 10.dp), color = AppColor.textSub, fontSize = AppTypography.size13)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, top = 28.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(AppColor.bgBlock)
                    .padding(horizontal = 18.dp, vertical = 18.dp)
            ) {
                LeaveTip("将无法继续管理你账号下的职位、简历")
                LeaveTip("与求职者的聊天将会失效，记录将清空")
                LeaveTip("账号下的资产将无法使用")
                LeaveTip("请联系管理员，为您进行工作交接")
            }
            // The weighted spacer takes all leftover height, which pushes the two buttons to the
            // bottom of the column.
            Spacer(Modifier.weight(1f))
            // This box acts as the primary button. It stops taking taps while isSubmitting is
            // true, so the dialog cannot be opened again while a request is in flight.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(AppColor.primary)
                    .clickable(enabled = !state.isSubmitting) { showConfirm = true },
                contentAlignment = Alignment.Center
            ) { Text("确认离开公司", color = Color.White, fontSize = AppTypography.size15) }
            // The secondary action only calls onBack and sends nothing to the view model.
            Box(Modifier.fillMaxWidth().height(56.dp).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                Text("暂不离开", color = AppColor.textSub, fontSize = AppTypography.size15)
            }
        }
    }

    // The dialog is composed only while showConfirm is true; visible is always passed as true.
    // onConfirm hides the dialog before it starts the request.
    if (showConfirm) {
        AppCenterDialog(
            visible = true,
            title = "提示",
            onDismiss = { showConfirm = false },
            confirmText = "确定",
            onConfirm = { showConfirm = false; viewModel.leaveCompany(companyId) },
            dismissText = "取消"
        ) {
            Text("确定要离开${companyName} 吗？", Modifier.fillMaxWidth(), color = AppColor.textSub, fontSize = AppTypography.size15, textAlign = TextAlign.Center, lineHeight = AppTypography.size21)
        }
    }
}

/**
 * Draws one tip as a bullet row. Both texts are top-aligned, so a wrapped tip keeps its bullet
 * next to the first line.
 */
@Composable
private fun LeaveTip(text: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.Top) {
        Text("•", color = AppColor.textSub, fontSize = AppTypography.size14)
        Text(text, Modifier.padding(start = 6.dp), color = AppColor.textSub, fontSize = AppTypography.size14, lineHeight = AppTypography.size20)
    }
    HorizontalDivider(color = Color.Transparent, thickness = 0.dp)
}
