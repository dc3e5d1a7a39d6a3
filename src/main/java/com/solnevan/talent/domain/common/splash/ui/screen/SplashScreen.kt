/*
 * Shows the app's splash: a launch image underneath, then either a retryable error state or a
 * full-screen ad with a skip countdown, and an update dialog on top. The view model's uiState
 * drives everything, and start() runs once on entry and again on each retry. The screen leaves
 * through onFinish once routing, ad loading and the version check are done, no version prompt is
 * showing and any ad has been closed. Tapping an ad that has an action leaves through
 * onSemanticAction instead. The saved finished flag keeps the screen from leaving a second time.
 */
package com.solnevan.talent.domain.common.splash.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.appversion.ui.AppUpdatePromptDialog
import com.solnevan.talent.domain.common.splash.ui.viewmodel.SplashViewModel
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    onFinish: (IdentityGateTarget) -> Unit,
    onSemanticAction: (IdentityGateTarget, SemanticAction) -> Unit,
    model: SplashViewModel = hiltViewModel(),
) {
    val uiState by model.uiState.collectAsState()
    // adClosed, finished and lastAdKey survive recreation through rememberSaveable. The countdown
    // uses plain remember, so it starts again from COUNTDOWN_SECONDS.
    var adClosed by rememberSaveable { mutableStateOf(false) }
    var finished by rememberSaveable { mutableStateOf(false) }
    val countdown = remember { mutableStateOf(COUNTDOWN_SECONDS) }
    // Id of the last ad seen, so the reset below runs only for a new ad id and not again for the
    // same one.
    var lastAdKey by rememberSaveable { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        model.start()
    }

    // A new ad id reopens the ad layer and resets the count. A null id or a repeated id returns
    // without changing anything.
    LaunchedEffect(uiState.ad?.id) {
        val adKey = uiState.ad?.id?.toString()
        if (adKey == null || adKey == lastAdKey) return@LaunchedEffect
        lastAdKey = adKey
        adClosed = false
        countdown.value = COUNTDOWN_SECONDS
    }

    // Setting adClosed changes a key, which cancels this loop if it is still running. The
    // relaunched effect then returns early. Left alone, the count goes 3, 2, 1, 0 over about three
    // seconds and then closes the ad.
    LaunchedEffect(uiState.ad, adClosed) {
        // Local countdown that drives the skip button and closes the ad when it reaches 0.
        val ad = uiState.ad
        if (ad == null || adClosed) return@LaunchedEffect
        countdown.value = COUNTDOWN_SECONDS
        while (countdown.value > 0) {
            delay(1_000)
            countdown.value -= 1
        }
        adClosed = true
    }

    // If an ad is present, this stays false until the countdown ends or skip is tapped, even when
    // the route is already ready.
    val canFinish = uiState.routeReady &&
        uiState.adLoaded &&
        uiState.versionChecked &&
        uiState.versionPrompt == null &&
        (uiState.ad == null || adClosed)
    // Keyed on the target as well, since it may arrive after canFinish turns true. The finished
    // check limits onFinish to one call.
    LaunchedEffect(canFinish, uiState.target) {
        val target = uiState.target
        if (canFinish && !finished && target != null) {
            finished = true
            onFinish(target)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LaunchImageLayer()
        // An error replaces the ad layer, and the launch image stays visible behind it.
        if (uiState.routeError != null) {
            AppPageErrorState(
                onRetry = model::start,
                modifier = Modifier.background(AppColor.bgPage),
            )
        } else {
            // The ad is drawn only while it has not been closed, so closing it simply drops it
            // from composition.
            uiState.ad?.takeIf { !adClosed }?.let { ad ->
                AsyncImage(
                    model = ad.displayImage,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(enabled = uiState.routeReady && ad.action != null) {
                            // Clicks are enabled only when the route is ready and the ad has an
                            // action. The target is still checked here because it may be null.
                            // finished is set before the callback so the onFinish effect cannot
                            // also navigate.
                            val target = uiState.target ?: return@clickable
                            val action = ad.action ?: return@clickable
                            model.recordAdClick(ad.id)
                            finished = true
                            onSemanticAction(target, action)
                        },
                    contentScale = ContentScale.Crop,
                )
                // Shows the seconds left. Tapping it sets adClosed, which hides the ad and stops
                // the countdown.
                Text(
                    text = "跳过 ${countdown.value}",
                    modifier = Modifier
                        .statusBarsPadding()
                        .align(Alignment.TopEnd)
                        .padding(top = 18.dp, end = 20.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.42f))
                        .clickable { adClosed = true }
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    color = Color.White,
                    fontSize = AppTypography.size13,
                    fontWeight = FontWeight(500),
                )
            }
        }
        // Drawn last so it sits above the other layers. While a prompt is present, canFinish stays
        // false.
        uiState.versionPrompt?.let { prompt ->
            AppUpdatePromptDialog(
                prompt = prompt,
                onDismissOptional = model::dismissOptionalVersionPrompt,
            )
        }
    }
}

/**
 * In dark theme, draws a centred 108dp icon on the page background. Otherwise, draws a full-screen
 * cropped image.
 */
@Composable
private fun LaunchImageLayer() {
    val isDarkTheme = isSystemInDarkTheme()
    if (isDarkTheme) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgPage),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_screen),
                contentDescription = null,
                modifier = Modifier.size(108.dp),
                contentScale = ContentScale.Fit,
            )
        }
        return
    }
    Image(
        painter = painterResource(id = R.mipmap.ic_splash_screen_17),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Ad countdown length in seconds. Each step waits 1000 ms.
 */
private const val COUNTDOWN_SECONDS = 3
