/*
 * Hosts the Compose app shell as the entry activity. It routes notification intents both on first
 * launch and when a new intent is delivered. It also asks the application to refresh client config
 * on every resume, and tells the IM view cache when it is destroyed.
 */
package com.solnevan.talent

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import com.solnevan.talent.core.notification.NotificationRouteDispatcher
import com.solnevan.talent.domain.common.messages.ui.imkit.ImHostViewCache
import dagger.hilt.android.AndroidEntryPoint
import io.rong.imkit.config.IMKitThemeManager
import javax.inject.Inject

@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var notificationRouteDispatcher: NotificationRouteDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate so it can take over the starting
        // theme.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        IMKitThemeManager.ensureThemeApplied(this)
        notificationRouteDispatcher.handleActivityIntent(intent)
        enableEdgeToEdge()
        setContent {
            ReadTalentToshAppShell()
        }
    }

    override fun onResume() {
        super.onResume()
        (application as? AppApplication)?.refreshClientConfig()
    }

    override fun onDestroy() {
        ImHostViewCache.onActivityDestroyed(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent means later reads of intent see this delivery rather than
        // the launch intent.
        setIntent(intent)
        notificationRouteDispatcher.handleActivityIntent(intent)
    }
}
