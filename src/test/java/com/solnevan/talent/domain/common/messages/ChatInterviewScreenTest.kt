package com.solnevan.talent.domain.common.messages

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.domain.common.messages.ui.screen.ChatInterviewDetailScreen
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel
import com.solnevan.talent.domain.recruiter.interview.di.RecruiterInterviewProvidesModule
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepositoryImpl
import com.solnevan.talent.domain.seeker.SeekerBackend
import com.solnevan.talent.domain.seeker.SeekerBackend.Companion.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 53 on screen: the seeker opens an interview invitation from chat on its detail screen and accepts it there. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatInterviewScreenTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = SeekerBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var backend: SeekerBackend
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    /** The compose rule starts a plain ComponentActivity, which the app's manifest does not declare. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = SeekerBackend(server, context)
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun seekerAcceptsTheInvitationOnItsDetailScreen() {
        val company = backend.company("爱宠之家")
        val seeker = backend.seeker()
        val interview = server.store.add("interview", mapOf(
            "company_id" to company.first["id"], "seeker_account_id" to seeker.id, "recruiter_account_id" to company.second.id,
            "job_name" to "宠物美容师", "interview_time" to System.currentTimeMillis() / 1000 + 3600, "interview_type" to 1,
            "interview_address" to "朝阳区建国路1号", "contact_name" to "王经理", "contact_mobile" to "13800000001", "status" to 1,
        ))
        runBlocking { backend.tokenManager.saveTokens(server.store.login(seeker), "", 1, seeker.id, roleType = "job_seeker", entityId = seeker.entityIds.getValue("job_seeker")) }
        val model = ChatInterviewDetailViewModel(
            backend.messagesRepository, RecruiterInterviewRepositoryImpl(RecruiterInterviewProvidesModule.provideRecruiterInterviewApi(backend.retrofit)),
            backend.seekerRepository, backend.tokenManager, SavedStateHandle(mapOf("interview_id" to "${interview["id"]}")),
        )
        compose.setContent { ChatInterviewDetailScreen(onBack = {}, viewModel = model) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("接受").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("接受").performClick()
        compose.onNodeWithText("确认").performClick()
        await(model.state) { it.toastMessage != null || !it.isSubmitting && it.detail?.status == 2 }
        assertEquals(2, interview["status"])
    }
}
