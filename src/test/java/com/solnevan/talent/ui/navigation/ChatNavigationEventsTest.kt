package com.solnevan.talent.ui.navigation

import androidx.activity.compose.setContent
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.MainActivity
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.ui.screen.ChatFileResumeNavigationEvents
import com.solnevan.talent.domain.seeker.SeekerBackend
import com.solnevan.talent.waitUntilLooping
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The chat destination of the main graph opens the pages its screen signals (a file resume card here). */
@RunWith(RobolectricTestRunner::class)
class ChatNavigationEventsTest {
    @get:Rule
    @OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
    val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    @Test
    fun aFileResumeCardInTheChatOpensTheFileResumePreview() {
        lateinit var nav: NavHostController
        val backend = SeekerBackend(server, ApplicationProvider.getApplicationContext())
        backend.seeker()
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            it.setContent {
                nav = rememberNavController()
                val ctx = AppNavContext(nav, backend.tokenManager, hiltViewModel(), it, rememberCoroutineScope(), { _, _ -> }, {})
                NavHost(nav, startDestination = "start") {
                    composable("start") {}
                    mainGraph(ctx)
                }
            }
        }
        compose.waitForIdle()
        compose.runOnUiThread { nav.navigate(Screen.Chat.createRoute(ChatRouteArgs(convId = 1, sdkTargetId = "recruiter_1"))) }
        compose.waitForIdle()
        ChatFileResumeNavigationEvents.emit(7)
        compose.waitUntilLooping { nav.currentDestination?.route == Screen.FileResumePreview.route }
    }

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = SeekerBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
