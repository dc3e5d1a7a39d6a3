/*
 * Starts the app from its launcher intent against a BackendServer, walks consent, splash and guide
 * to the guest home, then checks that an unauthorized notice returns to login and clears the
 * access token. The server starts once per class and its address and key are set as system
 * properties first; every wait steps through idle().
 */
package com.solnevan.talent

import android.content.Intent
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.storage.TokenManager
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendServer

/** The app's own launch path, as the README's start command runs it: AppApplication, then MainActivity from the launcher intent. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    @OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
    // Effects resume on the main thread, as on a device (navigation after a suspend call needs it).
    val compose = createEmptyComposeRule(effectContext = kotlinx.coroutines.Dispatchers.Main)

    private fun launchToHome() {
        val context = ApplicationProvider.getApplicationContext<AppApplication>()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // Launches whatever activity the launcher intent resolves to, by explicit class name;
        // first() throws if none is declared.
        val activity = context.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        ActivityScenario.launch<MainActivity>(intent.setClassName(activity.packageName, activity.name))
        waitFor("同意")
        compose.onNodeWithText("同意").performClick()
        waitFor("跳过")
        // Matched as a substring, so a longer label containing 跳过 is still found.
        compose.onNodeWithText("跳过", substring = true).performClick()
        // Three left swipes on the first root node page through the guide before 立即体验 is looked
        // for.
        repeat(3) {
            idle()
            compose.onAllNodes(isRoot())[0].performTouchInput { swipeLeft() }
        }
        waitFor("立即体验")
        compose.onNodeWithText("立即体验").performClick()
    }

    /**
     * The launch path (consent, splash ad skipped, the guide) opens the guest's home, which stays up once its tabs
     * have loaded; a 401xx answer there (a stale token's) clears the session and returns to login.
     */
    @Test
    fun `privacy consent, splash and guide open the home, and a 401xx answer returns to login`() {
        launchToHome()
        waitFor("推荐")
        // Extra rounds let the home's tabs load, so a late fall-back would show 立即登录 before the
        // check.
        repeat(10) { idle() }
        check(compose.onAllNodesWithText("立即登录").fetchSemanticsNodes().isEmpty()) { "the guest's home fell back to login" }
        waitFor("首页")
        val context = ApplicationProvider.getApplicationContext<AppApplication>()
        // Stale tokens give the 40100 notice a session to clear.
        kotlinx.coroutines.runBlocking { TokenManager(context).saveTokens("stale", "stale", userType = 1, userId = 1) }
        AuthEvents.notifyUnauthorized(40100)
        waitFor("立即登录")
        repeat(10) { idle() }
        check(TokenManager(context).getAccessToken().isEmpty())
    }

    /**
     * One step: settle compose, run main-looper tasks due within 100ms, then advance the compose
     * clock 100ms and settle again.
     */
    private fun idle() {
        compose.waitForIdle()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        compose.mainClock.advanceTimeBy(100)
        compose.waitForIdle()
    }

    private fun waitFor(text: String) {
        // Up to 300 steps, about 30 seconds of advanced clock, before failing.
        repeat(300) {
            if (compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()) return
            idle()
        }
        error("'$text' did not show")
    }

    companion object {
        private var server: BackendServer? = null

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = BackendServer().start()
            System.setProperty("talent.api.base", server!!.url())
            System.setProperty("talent.rsa.public_key", server!!.publicKey())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            server?.stop()
        }
    }
}
