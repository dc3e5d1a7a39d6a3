/*
 * Launches the app's MainActivity under Robolectric and replaces its content with a NavHost
 * holding only the auth graph, starting at login. The test signs in by SMS for a token manager and
 * waits for the login page. It then navigates to password reset for the MOBILE number and drives
 * the reset view model that the reset page's back stack entry owns. Finally it checks that the
 * graph returns to login in password mode. The compose rule is empty because content is set on the
 * activity directly, and one server is shared per class.
 */
package com.solnevan.talent.ui.navigation

import androidx.activity.compose.setContent
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.MainActivity
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.account.AccountBackend.Companion.MOBILE
import com.solnevan.talent.domain.account.auth.ui.viewmodel.ForgotPasswordViewModel
import com.solnevan.talent.waitUntilLooping
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Login and password reset as the app's navigation joins them: the auth graph's login and password reset pages, in the app's Hilt activity. */
@RunWith(RobolectricTestRunner::class)
class AuthGraphTest {
    @get:Rule
    @OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
    val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    @Test
    fun aPasswordResetReturnsToTheLoginPageInPasswordMode() {
        lateinit var nav: NavHostController
        val backend = AccountBackend(server, ApplicationProvider.getApplicationContext())
        backend.loginBySms()
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            activity.setContent {
                nav = rememberNavController()
                // The view model comes from the activity's Hilt graph; the two trailing lambdas do
                // nothing here.
                val ctx = AppNavContext(nav, backend.tokenManager, hiltViewModel(), activity, rememberCoroutineScope(), { _, _ -> }, {})
                NavHost(nav, startDestination = Screen.Login.route) { authGraph(ctx) }
            }
        }
        // The code-entry placeholder shows that the login page has rendered in its SMS mode before
        // the test navigates away.
        compose.waitUntilLooping { compose.onAllNodes(hasText("请输入验证码")).fetchSemanticsNodes().isNotEmpty() }
        compose.runOnUiThread { nav.navigate(Screen.ForgotPassword.createRoute(MOBILE)) }
        compose.waitForIdle()
        // Resolves the view model scoped to the reset destination's entry, so these calls reach
        // the same instance the reset page uses.
        val reset = ViewModelProvider(nav.currentBackStackEntry!!)[ForgotPasswordViewModel::class.java]
        compose.runOnUiThread { reset.sendSmsCode() }
        // A cooldown above 0 shows the code was sent, so lastSmsCode returns it.
        compose.waitUntilLooping { reset.state.value.smsCooldown > 0 }
        compose.runOnUiThread { reset.resetPassword(backend.lastSmsCode(), "secret123", "secret123") }
        compose.waitUntilLooping { nav.currentDestination?.route == Screen.Login.route }
        compose.waitForIdle()
        // The password placeholder proves that login reopened in password mode rather than SMS
        // mode.
        compose.onNodeWithText("请输入登录密码").assertExists()
    }

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
