/*
 * Lets the user choose between a job-seeker role and a recruiter role, and hands the outcome back
 * to the caller. A card tap calls the view model's choose with a UserRole, and the screen then
 * reacts to the state the view model publishes. When the state holds a target, the screen consumes
 * it and passes it to onSkip. When it holds an error, the screen shows a toast and then clears the
 * error. While isLoading is true, both cards are disabled and a dim overlay with a spinner sits
 * over them.
 */
package com.solnevan.talent.domain.account.auth.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.account.auth.ui.viewmodel.IdentitySelectionViewModel
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Identity selection: centered title and two role cards.
 */
@Composable
fun IdentitySelectionScreen(
    onSelect: () -> Unit,
    onSkip: (IdentityGateTarget) -> Unit,
    model: IdentitySelectionViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates stop arriving while the screen is below
    // the started state.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The effect restarts whenever target changes. When it restarts with null, it returns early,
    // so only a new non-null target leads to navigation.
    LaunchedEffect(state.target) {
        val target = state.target ?: return@LaunchedEffect
        // The result is consumed before navigating. Without this, a recomposition or a return to
        // this screen could fire onSkip again with the same target.
        model.consumeResult()
        onSkip(target)
    }

    // The toast is shown before the error is cleared. If the same text comes back later, the key
    // goes from message to null and back to message, so the effect runs and the text is shown
    // again.
    LaunchedEffect(state.errorMessage) {
        val message = state.errorMessage ?: return@LaunchedEffect
        AppToast.show(message)
        model.consumeError()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .statusBarsPadding()
    ) {
        // The back button calls onSelect rather than onSkip, so leaving this way never passes
        // through the view model's choose.
        AppBackButton(onClick = onSelect)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 38.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The layout uses fixed spacing: 170 dp above the title, 12 dp before the hint, 66 dp
            // before the first card, and 26 dp between the two 146 dp cards. That comes to 566 dp
            // plus the height of the two text lines.
            Spacer(Modifier.height(170.dp))
            Text(
                text = "你的身份是?",
                color = AppColor.textMain,
                fontSize = AppTypography.size32,
                fontWeight = AppTypography.weightBold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = "选择后可在设置中切换",
                color = AppColor.textSub,
                fontSize = AppTypography.size15,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(66.dp))

            // Setting enabled to not isLoading means that once choose sets loading, neither card
            // accepts a tap. This keeps a second role from being sent while the first is still
            // pending.
            IdentityCard(
                iconRes = R.drawable.legacy_ic_b_register_info_status,
                title = "求职者",
                subtitle = "寻找宠物行业工作机会",
                enabled = !state.isLoading,
                onClick = { model.choose(UserRole.JOB_SEEKER) },
            )

            Spacer(Modifier.height(26.dp))

            IdentityCard(
                iconRes = R.drawable.legacy_icon_business_cert,
                title = "招聘者",
                subtitle = "发布职位，招募行业人才",
                enabled = !state.isLoading,
                onClick = { model.choose(UserRole.RECRUITER) },
            )
        }

        // The overlay is drawn after the Column inside the Box, so it appears above the cards. The
        // cards do not rely on it to block taps, because they are already disabled on their own.
        if (state.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.08f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColor.primary, strokeWidth = 3.dp)
            }
        }
    }
}

/**
 * Draws a single role card that holds no state of its own. Its look and its click behaviour come
 * entirely from its parameters.
 */
@Composable
private fun IdentityCard(
    iconRes: Int,
    title: String,
    subtitle: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(146.dp)
            .clip(shape)
            .background(AppColor.bgCard)
            .border(0.7.dp, AppColor.line, shape)
            .clickable(enabled = enabled, onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(42.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.height(14.dp))
        Text(
            text = title,
            color = AppColor.textMain,
            fontSize = AppTypography.size22,
            fontWeight = AppTypography.weightBold,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = subtitle,
            color = AppColor.textSub,
            fontSize = AppTypography.size15,
        )
    }
}
