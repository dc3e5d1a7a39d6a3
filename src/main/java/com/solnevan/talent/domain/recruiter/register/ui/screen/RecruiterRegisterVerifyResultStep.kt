/*
 * Renders the last step of recruiter registration, which shows the outcome of the enterprise
 * verification held by the view model. It reads the verify workflow and its load error from
 * vm.data. It then shows either a full-page error whose retry calls loadVerifyResult, or one of
 * three layouts chosen from the workflow's lifecycle string: approved, rejected or pending. The
 * chosen title, description, icon and button label feed a layout with a top bar, a centred result
 * block and a bottom action area. Leaving the screen goes through the three callbacks or
 * vm.navigateToStep.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun VerifyResultStep(
    vm: RecruiterRegisterViewModel,
    onHome: () -> Unit,
    onPublishJob: () -> Unit,
    onSwitchIdentity: () -> Unit
) {
    val state = vm.data
    val workflow = state.verifyWorkflow
    val error = state.verifyWorkflowError

    // The error page appears only when no workflow is loaded and the error text is non-blank. A
    // workflow that is already loaded keeps showing alongside a later error, and a null workflow
    // with no error falls through to the pending layout.
    if (workflow == null && !error.isNullOrBlank()) {
        AppPageErrorState(
            onRetry = vm::loadVerifyResult,
            modifier = Modifier
                .background(AppColor.bgCard)
        )
        return
    }

    // A null workflow or lifecycle becomes an empty string, which matches neither literal, so it
    // renders as pending; the comparisons are exact and case-sensitive.
    val lifecycle = workflow?.lifecycle.orEmpty()
    val isApproved = lifecycle == "APPROVED"
    val isRejected = lifecycle == "REJECTED"
    // isProcessing is true for both rejected and pending, so the bottom links show in both states
    // and only approval hides them.
    val isProcessing = !isApproved
    val contact = rememberRecruiterContactServiceAction()

    // These vals have no initialisers, so Kotlin requires each branch below to assign all four
    // exactly once.
    val title: String
    val desc: String
    val actionText: String
    val iconRes: Int

    if (isApproved) {
        title = "认证成功"
        desc = "恭喜您成功加入企业"
        actionText = "发布职位"
        iconRes = R.drawable.legacy_ic_business_auth_result_success
    } else if (isRejected) {
        title = "认证失败"
        // A missing or blank audit reason gives a generic resubmit message; otherwise the reason
        // follows a label, so reason "X" yields "失败原因: X".
        desc = workflow?.audit?.reason.orEmpty().let { reason ->
            if (reason.isBlank()) "认证未通过，请重新提交资料" else "失败原因: $reason"
        }
        actionText = "重新提交"
        iconRes = R.drawable.legacy_ic_business_auth_result_erro
    } else {
        title = "待审核"
        desc = "预计1-2个工作日内审核完成"
        actionText = "刷新"
        iconRes = R.drawable.legacy_ic_business_auth_result_wait
    }

    Box(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(46.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The home link exists only after approval. The padding after clickable enlarges the
            // touch area beyond the text.
            if (isApproved) {
                Text(
                    "首页",
                    color = regRed,
                    fontSize = AppTypography.size15,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .clickable(onClick = onHome)
                        .padding(horizontal = 4.dp, vertical = 10.dp)
                )
            }
        }

        // statusBarsPadding plus the 106dp top offset keeps the icon below the 46dp top bar
        // whatever the inset height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 20.dp)
                .padding(top = 106.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(80.dp)
            )
            Text(
                text = title,
                color = AppColor.textMain,
                fontSize = AppTypography.size18,
                modifier = Modifier.padding(top = 30.dp)
            )
            Text(
                text = desc,
                color = AppColor.textMain,
                fontSize = AppTypography.size18,
                textAlign = TextAlign.Center,
                lineHeight = AppTypography.size25,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
            )
        }

        // This column is drawn after the result column and has its own background, so it paints
        // over that column wherever they overlap on short screens.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(bottom = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerifyResultBottomLinks(
                showOtherVerify = isRejected,
                showLinks = isProcessing,
                onOtherVerify = { vm.navigateToStep(RegisterStep.VERIFY_OPTIONS) },
                onContactService = contact,
                onSwitchIdentity = onSwitchIdentity
            )
            RegisterPrimaryAction(
                text = actionText,
                onClick = {
                    when {
                        isApproved -> onPublishJob()
                        isRejected -> vm.navigateToStep(RegisterStep.VERIFY_OPTIONS)
                        else -> {
                            // The toast is shown as soon as loadVerifyResult returns, without
                            // checking whether the reload succeeded.
                            vm.loadVerifyResult()
                            AppToast.show("已刷新")
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
            )
        }
    }
}
