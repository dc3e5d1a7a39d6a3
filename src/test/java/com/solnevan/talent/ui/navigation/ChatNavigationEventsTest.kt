/*
 * Checks that the main graph's destinations react to what their screens signal, inside
 * MainActivity under Robolectric. Each test gives the activity a NavHost with an empty "start"
 * destination plus mainGraph, so navigation begins only when the test navigates. The first test
 * opens a chat route and sends a file resume event from outside the screen, then expects the file
 * resume preview. The second seeds a recruiter, a seeker and an interview in the shared server's
 * store. It opens the interview detail, presses the re-invite button and decodes the invite
 * route's arguments to check which job they carry.
 */
package com.solnevan.talent.ui.navigation

import androidx.activity.compose.setContent
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.MainActivity
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.ui.screen.ChatFileResumeNavigationEvents
import com.solnevan.talent.domain.recruiter.RecruiterBackend
import com.solnevan.talent.domain.seeker.SeekerBackend
import com.solnevan.talent.waitUntilLooping
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
        // Prepares the seeker backend before launch; its token manager is passed into
        // AppNavContext.
        backend.seeker()
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            it.setContent {
                nav = rememberNavController()
                val ctx = AppNavContext(nav, backend.tokenManager, hiltViewModel(), it, rememberCoroutineScope(), { _, _ -> }, {})
                // The empty start destination keeps the graph idle until the test navigates to the
                // route it needs.
                NavHost(nav, startDestination = "start") {
                    composable("start") {}
                    mainGraph(ctx)
                }
            }
        }
        compose.waitForIdle()
        // The route is built from ChatRouteArgs, so the chat destination receives the conversation
        // id and the peer's target id.
        compose.runOnUiThread { nav.navigate(Screen.Chat.createRoute(ChatRouteArgs(convId = 1, sdkTargetId = "recruiter_1"))) }
        compose.waitForIdle()
        // Sent only after the chat destination has composed, so the destination is showing when
        // the event arrives.
        ChatFileResumeNavigationEvents.emit(7)
        compose.waitUntilLooping { nav.currentDestination?.route == Screen.FileResumePreview.route }
    }

    @Test
    fun reinvitingFromACancelledInterviewOpensTheInviteFormOnItsJob() {
        lateinit var nav: NavHostController
        // A recruiter backend on the same server that SeekerBackend.start launched; the last
        // argument is the company name used for this test.
        val backend = RecruiterBackend(server, ApplicationProvider.getApplicationContext(), "重新邀约宠物店")
        val resume = backend.seeker("许小溪", 101, "宠物美容师")
        // Finds the seeker's account through its job_seeker entity id, which matches the seeded
        // resume's id.
        val seeker = server.store.accounts.first { it.entityIds["job_seeker"] == resume["id"] }
        // The interview links the recruiter's company, the seeker's account and job 9; that job id
        // is what the final assertion expects in the invite arguments.
        val interview = server.store.add("interview", mapOf("company_id" to backend.companyId, "seeker_account_id" to seeker.id, "conversation_id" to 5,
            "job_id" to 9, "job_name" to "宠物美容师", "interview_time" to System.currentTimeMillis() / 1000, "interview_type" to 1, "status" to 4))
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
        // The store returns records as maps, so the id is cast to Int for the route.
        compose.runOnUiThread { nav.navigate(Screen.InterviewDetail.createRoute(interview["id"] as Int)) }
        compose.waitUntilLooping { compose.onAllNodesWithText("重新邀约").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("重新邀约").performClick()
        compose.waitUntilLooping { nav.currentDestination?.route == Screen.ChatInterviewInvite.route }
        // The invite route carries its arguments as one JSON string under "args".
        val args = nav.currentBackStackEntry!!.arguments!!.getString("args")!!
        // The invite form is opened on the interview's job: peerJobId 9 comes from the interview's
        // job_id.
        assertEquals(9, RouteArgCodec.json.decodeFromString(ChatRouteArgs.serializer(), args).peerJobId)
    }

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // SeekerBackend starts the server that both tests share, including the recruiter test.
            server = SeekerBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
