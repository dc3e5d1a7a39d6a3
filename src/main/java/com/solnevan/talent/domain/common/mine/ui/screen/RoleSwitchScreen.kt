/*
 * Shows which role the user currently holds and offers a button to switch to the other one, driven
 * by the state flow from RoleSwitchViewModel. The screen collects that state, reacts to one-off
 * results and errors in LaunchedEffect blocks, and hands navigation back to the caller through its
 * two callbacks. After it acts on a switch result, closeOnly or an error, it calls
 * consumeSwitchResult or consumeError on the view model. While isSwitching is true the button is
 * disabled and a dimmed overlay with a spinner is drawn over the screen.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.common.mine.ui.viewmodel.RoleSwitchViewModel
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * onBack runs on a back tap or when state reports closeOnly. onRoleChanged receives the
 * IdentityGateTarget carried by switchResult.
 */
@Composable
fun RoleSwitchScreen(
    onBack: () -> Unit,
    onRoleChanged: (IdentityGateTarget) -> Unit,
    viewModel: RoleSwitchViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Keyed on both fields, so the effect restarts whenever either one changes. closeOnly is
    // checked first and takes precedence: when it is true, a pending switchResult is consumed
    // without ever reaching onRoleChanged.
    LaunchedEffect(state.switchResult, state.closeOnly) {
        if (state.closeOnly) {
            viewModel.consumeSwitchResult()
            onBack()
            return@LaunchedEffect
        }
        state.switchResult?.let { target ->
            viewModel.consumeSwitchResult()
            onRoleChanged(target)
        }
    }
    // Restarts each time errorMessage changes. A null message shows nothing, and a non-null one is
    // shown as a toast before consumeError is called.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let { message ->
            AppToast.show(message)
            viewModel.consumeError()
        }
    }

    val currentRole = state.currentRole
    // A RECRUITER targets JOB_SEEKER, and every other role targets RECRUITER. isSeeker below is
    // true only for JOB_SEEKER.
    val targetRole =
        if (currentRole == UserRole.RECRUITER) UserRole.JOB_SEEKER else UserRole.RECRUITER
    val isSeeker = currentRole == UserRole.JOB_SEEKER
    // BoxWithConstraints supplies maxWidth, which the caption padding uses to find the bottom of
    // the image.
    BoxWithConstraints(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(56.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            AppBackButton(onClick = onBack)
        }
        // These aspect ratios must stay equal to the ones in the caption padding, or the caption
        // will no longer sit under the image. For example, at a 360dp width the seeker image is
        // 360 / 1.5 = 240dp tall, so the caption starts at 150 + 240 + 20 = 410dp.
        Image(
            painter = painterResource(
                if (isSeeker) R.drawable.bg_change_utype_p else R.drawable.bg_change_utype_b
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 150.dp)
                .aspectRatio(if (isSeeker) 1.5f else 1.487f),
            contentScale = ContentScale.Fit,
        )
        // The offset is 150dp plus the image height (width / aspect ratio) plus 20dp, so the
        // caption lands 20dp under the image at any width.
        Text(
            text = if (isSeeker) "你当前的身份是“求职者”" else "你当前的身份是“招聘者”",
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 150.dp + maxWidth / (if (isSeeker) 1.5f else 1.487f) + 20.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightMedium,
        )

        // clip comes before background, so both the fill and the click ripple are rounded. While
        // isSwitching is true, the clickable is turned off and the fill changes to the disabled
        // colour, so the button cannot call switchTo again until the flag clears.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 40.dp)
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(if (state.isSwitching) AppColor.primaryActionDisabled else AppColor.primary)
                .clickable(enabled = !state.isSwitching) { viewModel.switchTo(targetRole) },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (isSeeker) "切换为招聘者身份" else "切换为求职者身份",
                color = Color.White,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightMedium,
            )
        }
        // Declared last, so it is drawn above the image, caption and button. It covers the full
        // screen with an 8% black layer behind a centred spinner.
        if (state.isSwitching) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.08f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = AppColor.primary,
                    strokeWidth = 3.dp,
                )
            }
        }
    }
}
