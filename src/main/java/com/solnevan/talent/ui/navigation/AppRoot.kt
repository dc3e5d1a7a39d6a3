/*
 * Composes the app's top-level flow: a privacy-consent gate, then a splash screen, then a one-time
 * guide, then the navigation host. Consent and the guide flag are persisted, so both survive
 * restarts, while splash completion lives only in saveable state. The splash returns an identity
 * gate target and possibly a semantic action. The target becomes the nav host's initial
 * destination, and the action is replayed once the host is composed.
 */
package com.solnevan.talent.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import com.solnevan.talent.AppApplication
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.core.storage.PrivacyAgreementStore
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.guide.ui.screen.GuideScreen
import com.solnevan.talent.domain.common.splash.ui.screen.SplashScreen
import com.solnevan.talent.ui.components.PrivacyAgreementDialog

/**
 * Together with the key below, names the preference that records guide completion.
 */
private const val GUIDE_PREFS = "FIELD_CACHE"
private const val GUIDE_SHOWN_KEY = "IsGuide"

@Composable
fun AppRoot() {
    val context = LocalContext.current
    val guidePrefs = remember(context) { context.getSharedPreferences(GUIDE_PREFS, Context.MODE_PRIVATE) }
    val navController = rememberNavController()
    var splashDone by rememberSaveable { mutableStateOf(false) }
    var guideShown by rememberSaveable {
        // Seeded from preferences so a returning user skips the guide.
        mutableStateOf(guidePrefs.getBoolean(GUIDE_SHOWN_KEY, false))
    }
    val tokenManager = remember(context) { TokenManager(context) }
    // Held with plain remember, unlike the saveable flags, so it does not survive activity
    // recreation.
    var pendingSemanticAction by remember { mutableStateOf<SemanticAction?>(null) }
    /** 开屏返回的身份拦截目标，传给 [AppNavHost] */
    var splashIdentityTarget by remember { mutableStateOf<IdentityGateTarget?>(null) }
    var privacyAgreed by rememberSaveable { mutableStateOf(PrivacyAgreementStore.isAgreed(context)) }
    val activity = LocalActivity.current
    // Until consent is given, only the dialog composes; setting the flag recomposes past this
    // gate.
    if (!privacyAgreed) {
        PrivacyAgreementDialog(
            {
                PrivacyAgreementStore.setAgreed(context, true)
                // Core SDK initialization is deferred until this point.
                privacyAgreed = true
                (context.applicationContext as? AppApplication)?.initializeCoreSdks()
            },
            { activity?.finish() },
            {
                // If launching the viewer throws, the error is swallowed and the dialog stays on
                // screen.
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.legalAgreementUrl(1))),
                    )
                } catch (_: Throwable) { }
            },
            {
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.legalAgreementUrl(2))),
                    )
                } catch (_: Throwable) { }
            },
        )
        return
    }

    when {
        // Branch order means splash runs on every fresh launch, even when the guide was already
        // shown earlier.
        splashDone && guideShown -> {
            AppNavHost(
                navController,
                tokenManager,
                initialDestination = splashIdentityTarget,
            )
            MiniProgramLaunchConfirmHost(navController, context, tokenManager)
            val pending = pendingSemanticAction
            // Keyed on the action, so a new one restarts the effect. Clearing it afterwards
            // changes the key to null, and the restarted effect returns at once.
            LaunchedEffect(pending) {
                val action = pendingSemanticAction ?: return@LaunchedEffect
                if (!navController.navigateSemanticAction(action, context, tokenManager)) {
                    AppToast.show("当前版本暂不支持该跳转")
                }
                pendingSemanticAction = null
            }
        }
        // Reached only when splash is done but the guide has not been completed.
        splashDone -> {
            GuideScreen {
                guidePrefs.edit().putBoolean(GUIDE_SHOWN_KEY, true).apply()
                guideShown = true
            }
        }
        else -> {
            // Both callbacks set splashDone, which advances to the guide or the nav host on
            // recomposition.
            SplashScreen(
                onFinish = { gate: IdentityGateTarget ->
                    splashIdentityTarget = gate
                    splashDone = true
                },
                onSemanticAction = { gate: IdentityGateTarget, action: SemanticAction ->
                    splashIdentityTarget = gate
                    pendingSemanticAction = action
                    splashDone = true
                },
            )
        }
    }
}
