/*
 * Shows the intro screen for company admin certification: a fixed checklist of requirements and a
 * bottom button that asks the view model to run a pre-check. The screen only reads view model
 * state and reacts to it. A non-blank error message is shown as a toast and then consumed. When
 * beforePassed turns true, the flag is consumed and onStartAuth moves on. While isCheckingBefore
 * is true, the button is disabled and its label changes.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyManagerCertificationViewModel
import com.solnevan.talent.ui.components.AppBottomActionBar
import com.solnevan.talent.ui.components.AppIcon
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Fixed requirement lines, drawn in this order with a check badge each; the list size also sets
 * the gap logic in the loop below.
 */
private val authItems = listOf(
    "企业营业执照更清晰完整",
    "上传含公司和法人的资质证明",
    "上传法人和管理员的身份证影印件",
    "三项内容必须一次性全部上传",
    "提交后由平台客服人工审核",
)

@Composable
fun CompanyAdminAuthIntroScreen(
    onBack: () -> Unit,
    onStartAuth: () -> Unit,
    model: CompanyManagerCertificationViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // changes in the background are picked up on return.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Keyed on the message text, so the effect reruns only when the message changes; a blank
    // message does nothing, and consumeError runs after the toast is shown.
    LaunchedEffect(uiState.errorMessage) {
        if (uiState.errorMessage.isNotBlank()) {
            AppToast.show(uiState.errorMessage)
            model.consumeError()
        }
    }

    // The flag is consumed before onStartAuth runs, so the step runs once each time the Boolean
    // changes to true, not on every recomposition.
    LaunchedEffect(uiState.beforePassed) {
        if (uiState.beforePassed) {
            model.consumeBeforePassed()
            onStartAuth()
        }
    }

    // Both the label and enabled come from isCheckingBefore, so checkBefore cannot be fired again
    // while a check is running.
    AppScreenScaffold(
        title = "",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        bottomBar = {
            AppBottomActionBar(
                text = if (uiState.isCheckingBefore) "校验中..." else "立即认证",
                onClick = model::checkBefore,
                enabled = !uiState.isCheckingBefore,
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
        ) {
            // The column takes the scaffold padding before it scrolls, so content scrolls inside
            // the area left clear by the top bar and bottom bar.
            Spacer(Modifier.height(24.dp))
            Text("管理员身份认证", fontSize = 26.sp, fontWeight = FontWeight.SemiBold, color = AppColor.black2, lineHeight = 36.sp)
            Spacer(Modifier.height(8.dp))
            Text("请确保材料真实清晰，审核通过后将自动绑定企业管理员", fontSize = AppTypography.size14, color = AppColor.gray4, lineHeight = 22.sp)
            Spacer(Modifier.height(20.dp))

            Text("指望客户认证", fontSize = AppTypography.size14, fontWeight = FontWeight.Medium, color = AppColor.black2)
            Spacer(Modifier.height(12.dp))
            authItems.forEachIndexed { index, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier.size(20.dp).clip(CircleShape).background(AppColor.primary),
                        contentAlignment = Alignment.Center,
                    ) {
                        AppIcon(name = "check", size = 11.dp, tint = Color.White)
                    }
                    Spacer(Modifier.width(10.dp))
                    Text(item, fontSize = AppTypography.size14, color = AppColor.black2)
                }
                // Gaps go only between rows: with five items, indices 0 to 3 get an 18dp spacer
                // after them and index 4, the lastIndex, gets none, which gives four gaps.
                if (index < authItems.lastIndex) {
                    Spacer(Modifier.height(18.dp))
                }
            }
        }
    }
}
