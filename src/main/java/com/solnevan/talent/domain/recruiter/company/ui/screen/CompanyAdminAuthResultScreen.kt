/*
 * Shows the result of a company-administrator certification request as an icon, a title, a
 * description and one action button, all chosen from the audit status in the view model's UI
 * state. Status 2 gives the approved branch, 3 the rejected branch, and any other value the
 * pending branch. The button either hands off to the caller's callbacks or, while pending, asks
 * the view model to reload. Errors in the state are shown once as a toast and then passed back to
 * the view model through consumeError.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyManagerCertificationViewModel
import com.solnevan.talent.domain.recruiter.register.ui.screen.RegisterPrimaryAction
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun CompanyAdminAuthResultScreen(
    onBack: () -> Unit,
    onApproved: () -> Unit,
    onRetry: () -> Unit,
    viewModel: CompanyManagerCertificationViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so each new state from the view model recomposes the
    // whole screen and recomputes every derived value below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // A non-positive audit status means none was set; fall back to the general status
    val auditStatus = state.info.auditStatus.takeIf { it > 0 } ?: state.info.status
    // Example: with auditStatus 0 and status 3, the fallback gives 3, so approved is false and
    // rejected is true.
    val approved = auditStatus == 2
    val rejected = auditStatus == 3
    // If both status fields are zero or negative, the value matches neither 2 nor 3 and the
    // pending texts and icon are used.
    val title = if (approved) "审核成功" else if (rejected) "审核失败" else "待审核"
    val desc = if (approved) {
        "恭喜您已获得企业管理权限"
    } else if (rejected) {
        // Server-supplied text wins when it has any non-whitespace content; otherwise a fixed
        // default message is shown.
        state.info.auditReason.ifBlank { "认证未通过，请重新提交" }
    } else {
        state.info.notice.ifBlank { "预计1-2个工作日内审核完成" }
    }
    val buttonText = if (approved) "成员管理" else if (rejected) "重新提交" else "刷新"
    val icon = if (approved) R.drawable.legacy_ic_business_auth_result_success else if (rejected) R.drawable.legacy_ic_business_auth_result_erro else R.drawable.legacy_ic_business_auth_result_wait

    // Keyed on the message text, so the toast fires only when the message changes, and
    // consumeError is called right after it is shown.
    LaunchedEffect(state.errorMessage) {
        if (state.errorMessage.isNotBlank()) {
            AppToast.show(state.errorMessage)
            viewModel.consumeError()
        }
    }

    AppScreenScaffold(
        title = "",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The spinner follows state.isLoading. A pending tap calls loadInfo instead of
                // navigating, so the user can poll for a changed status.
                RegisterPrimaryAction(
                    text = buttonText,
                    modifier = Modifier.fillMaxWidth(),
                    loading = state.isLoading,
                    onClick = {
                        if (approved) onApproved() else if (rejected) onRetry() else viewModel.loadInfo()
                    }
                )
            }
        }
    ) { pad ->
        Box(modifier = Modifier.fillMaxSize().background(AppColor.bgCard).padding(pad), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(top = 100.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(80.dp))
                Text(
                    text = title,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size18,
                    modifier = Modifier.padding(top = 30.dp)
                )
                // The fallback "1-2" applies only in the pending state and appears in the default
                // notice, so that range is coloured. In the approved and rejected states, a blank
                // highlight stays blank.
                val highlight = state.info.highlight.ifBlank { if (approved || rejected) "" else "1-2" }
                // A blank highlight is skipped because indexOf("") would return 0. A highlight
                // missing from desc yields -1, and the text is then left plain.
                val start = if (highlight.isNotBlank()) desc.indexOf(highlight) else -1
                // Only the first occurrence is coloured. Example: desc "abc1-2def" with highlight
                // "1-2" gives start 3, so it appends "abc", then an orange "1-2", then "def".
                val annotated = buildAnnotatedString {
                    if (start >= 0) {
                        append(desc.substring(0, start))
                        withStyle(SpanStyle(color = Color(0xFFFF9900))) {
                            append(desc.substring(start, start + highlight.length))
                        }
                        append(desc.substring(start + highlight.length))
                    } else append(desc)
                }
                Text(
                    text = annotated,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size18,
                    textAlign = TextAlign.Center,
                    lineHeight = AppTypography.size25,
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp)
                )
            }
        }
    }
}
