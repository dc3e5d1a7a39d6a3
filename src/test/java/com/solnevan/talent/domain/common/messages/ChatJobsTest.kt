/*
 * Runs recruiter-side chat flows against one BackendServer that the whole class shares, and checks
 * the records that server writes. Each test builds a Chat fixture, drives a view model or the
 * messages repository, and waits on the view model's state flow with await. It then asserts on
 * records read straight from server.store. To switch roles, the test saves another account's token
 * into backend.tokenManager, so later repository calls act as that account. Main is swapped for an
 * unconfined test dispatcher before each test and restored after it.
 */
package com.solnevan.talent.domain.common.messages

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.im.IMManager
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.interview.di.InterviewLayerProvidesModule
import com.solnevan.talent.domain.common.interview.repository.InterviewLayerRepositoryImpl
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsRepositoryImpl
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.FileResumePreviewViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.OfferDetailViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.SystemNotificationsViewModel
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Account
import stubs.server.BackendServer
import stubs.server.Record

/** An interview invitation and an offer sent from chat, 不合适 marked in chat, the seeker's resume it names, a file resume seen in chat, system notifications. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatJobsTest {
    /**
     * The server starts once per class, so records from earlier tests stay in its store;
     * assertions therefore filter by this test's seeker, conversation or interview id rather than
     * expecting a table to be empty.
     */
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = SeekerBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Rebuilt in every setUp over the same server, so the token manager and repositories start
     * fresh while the data does not.
     */
    private lateinit var backend: SeekerBackend
    /**
     * A getter, so each use asks ApplicationProvider again rather than holding a context across
     * tests.
     */
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Installed before the backend and view models exist, so coroutines they start on
        // Dispatchers.Main run at once on the calling thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = SeekerBackend(server, context)
        // The backend sends the chat cards through the IM stand-in, which decodes them by the types the app registers.
        IMManager.initialize(context)
    }

    /**
     * Undoes setMain so the next test can install its own dispatcher.
     */
    @After
    fun tearDown() = Dispatchers.resetMain()

    /** A recruiter of a company with one open job, in a conversation about it with a seeker; the recruiter is logged in. */
    private inner class Chat {
        // company returns a pair: first is the company record, whose id fills company_id fields,
        // and second is the recruiter's Account.
        val company = backend.company("爱宠之家")
        val job = backend.publish(company, "宠物美容师")
        val seeker: Account = backend.seeker()
        // Members are keyed by IM ids of the form recruiter_<account id> and job_seeker_<account
        // id>. The record's state is a mutable map, unlike its other values, so it can be changed
        // in place.
        val conversation: Record = server.store.add("conversation", mapOf(
            "members" to mapOf("recruiter_${company.second.id}" to company.second.id, "job_seeker_${seeker.id}" to seeker.id),
            "job_id" to job["id"], "source" to "job_detail", "created_at" to 1L, "state" to mutableMapOf<String, MutableMap<String, Any?>>(),
        ))

        // Runs after the property initializers above, so the recruiter account exists when it is
        // logged in.
        init { login(company.second, "recruiter") }

        // Saves the token that store.login issues, with the account id, the role and that role's
        // entity id. getValue throws if the account has no entity for the role. runBlocking is
        // needed because saveTokens suspends.
        fun login(account: Account, role: String) = runBlocking {
            backend.tokenManager.saveTokens(server.store.login(account), "", 1, account.id, roleType = role, entityId = account.entityIds.getValue(role))
        }
    }

    /**
     * Passes the conversation id as a JSON string under the args key, which is where the view
     * model reads its arguments.
     */
    private fun inviteModel(chat: Chat) = ChatInterviewInviteViewModel(
        backend.messagesRepository, backend.tokenManager, SavedStateHandle(mapOf("args" to """{"conv_id":${chat.conversation["id"]}}""")),
    )

    @Test
    fun recruiterInvitesTheSeekerToAnInterviewFromChat() {
        val chat = Chat()
        val model = inviteModel(chat)
        // Waiting for the job and the end of loading keeps the later steps from acting on a
        // half-loaded state.
        await(model.state) { it.selectedJob != null && !it.isLoading }
        // Saves a new contact with no id, then takes the first contact from the reloaded list
        // rather than building one by hand.
        model.saveContact(null, "王经理", "13800000001")
        val contact = await(model.state) { it.contacts.isNotEmpty() }.contacts.first()
        model.selectContact(contact)
        // Epoch milliseconds divided by 1000 give seconds; adding 3 * 3600 = 10800 s puts the
        // interview three hours ahead.
        model.updateInterviewTime(System.currentTimeMillis() / 1000 + 3 * 3600)
        model.submit()
        // Either a saved id or an error ends the wait, so a failure shows up in the toast
        // assertion below instead of a long wait.
        val done = await(model.state) { it.savedInterviewId != 0 || it.errorMessage != null }
        assertEquals("面试邀请已发送", done.toastMessage)
        val interview = server.store.find("interview", done.savedInterviewId)!!
        assertEquals(chat.seeker.id, interview["seeker_account_id"])
        assertEquals(chat.job["id"], interview["job_id"])
        assertEquals("王经理", interview["contact_name"])
        // The seeker's pop-up at her next home names the company and the time.
        chat.login(chat.seeker, "job_seeker")
        // The layer repository is built directly on backend.retrofit, so after the login above its
        // request carries the seeker's token.
        val layer = runBlocking { InterviewLayerRepositoryImpl(InterviewLayerProvidesModule.provideInterviewLayerApi(backend.retrofit)).fetchAutoLayer() }!!
        // Compared as two lists so one assertion reports both the id and the company name.
        assertEquals(listOf(interview["id"], "爱宠之家"), listOf(layer.interviewId, layer.companyName))
        assertTrue(layer.date!!.isNotBlank())
    }

    @Test
    fun anInvitationWithItsTimeInThePastIsRefusedBeforeAnyRequest() {
        val chat = Chat()
        val model = inviteModel(chat)
        await(model.state) { it.selectedJob != null && !it.isLoading }
        model.selectContact(InterviewContactItem(contactName = "王经理", contactMobile = "13800000001"))
        // Sixty seconds before now, so the validation rejects it.
        model.updateInterviewTime(System.currentTimeMillis() / 1000 - 60)
        model.submit()
        // Read straight from state.value with no wait, so the rejection has to happen
        // synchronously inside submit.
        assertEquals("请选择将来的面试时间", model.state.value.errorMessage)
        // Checks only this seeker's interviews, because other tests leave interview records in the
        // shared store.
        assertTrue(server.store.records("interview").none { it["seeker_account_id"] == chat.seeker.id })
    }

    @Test
    fun recruiterSendsAnOfferAfterTheInterview() {
        val chat = Chat()
        // The interview is written straight into the store with status 5, so the offer flow starts
        // from that status without going through an invitation.
        val interview = server.store.add("interview", mapOf(
            "company_id" to chat.company.first["id"], "seeker_account_id" to chat.seeker.id, "job_name" to "宠物美容师", "status" to 5,
        ))
        // The interview id is handed over as a string, in the form a navigation argument would
        // take.
        val model = OfferDetailViewModel(
            backend.messagesRepository, RecruiterInterviewRepositoryImpl(RecruiterInterviewProvidesModule.provideRecruiterInterviewApi(backend.retrofit)),
            backend.tokenManager, SavedStateHandle(mapOf("interview_id" to "${interview["id"]}")),
        )
        await(model.state) { !it.isLoading }
        model.sendOffer()
        // The wait ends on a toast or on leaving preview mode; the assertion then requires the
        // success toast.
        assertEquals("录用邀请已发送", await(model.state) { it.toastMessage != null || !it.isPreview }.toastMessage)
        val offer = server.store.records("offer").single { it["interview_id"] == interview["id"] }
        assertEquals(chat.seeker.id, offer["seeker_account_id"])
        // A freshly sent offer has is_accept 0.
        assertEquals(0, offer["is_accept"])
    }

    @Test
    fun recruiterMarksTheSeekerUnsuitableInChatAsOnTheReceivedResumeAndUndoesIt() {
        val chat = Chat()
        // The application starts at status 1. Marking the seeker unsuitable moves it to 3, and
        // undoing it restores 1.
        val application = server.store.add("application", mapOf("seeker_account_id" to chat.seeker.id, "job_id" to chat.job["id"],
            "company_id" to chat.company.first["id"], "status" to 1))
        val id = chat.conversation["id"] as Int
        // The cast to Success makes an error result fail the test with a ClassCastException.
        fun mark(unsuitable: Boolean) = (runBlocking { backend.messagesRepository.setConversationCandidateStatus(id, unsuitable) } as ApiResult.Success).data
        assertTrue(mark(true).isUnsuitableConversation)
        // Read from the record add returned, so the check relies on the server changing that same
        // record in place.
        assertEquals(3, application["status"])
        // The 消息 list folds it into 不合适的求职者; its peer names the seeker's resume (转发求职者, the candidate summary).
        val listed = (runBlocking { backend.messagesRepository.getConversationList(1, 20, "recruiter", 0) } as ApiResult.Success).data.list.single { it.convId == id }
        assertTrue(listed.isUnsuitableConversation)
        assertEquals(chat.seeker.entityIds["job_seeker"], listed.peer?.resumeId)
        assertFalse(mark(false).isUnsuitableConversation)
        assertEquals(1, application["status"])
    }

    @Test
    fun recruiterPreviewsTheFileResumeTheSeekerSentInChat() {
        val chat = Chat()
        val attachment = server.store.add("resume_attachment", mapOf(
            "resume_id" to chat.seeker.entityIds["job_seeker"], "file_name" to "我的简历.pdf",
            "file_url" to "https://files.example/cv.pdf", "preview_pic_url" to "https://files.example/cv.png",
        ))
        // The recruiter asks for the resume, and the applyId returned is the log id that the
        // seeker answers and the preview opens.
        val apply = runBlocking { backend.messagesRepository.applyContact(chat.conversation["id"] as Int, "resume") }
        val logId = (apply as com.solnevan.talent.core.network.ApiResult.Success).data.applyId
        // The seeker answers with 1 and the attachment's id while logged in as herself. The
        // recruiter's login is then restored before the preview.
        chat.login(chat.seeker, "job_seeker")
        runBlocking { backend.messagesRepository.respondToFileResumeAsk(logId, 1, attachment["id"] as Int) }
        chat.login(chat.company.second, "recruiter")

        val model = FileResumePreviewViewModel(backend.messagesRepository, SavedStateHandle(mapOf("log_id" to "$logId")))
        val state = await(model.state) { !it.isLoading }
        assertEquals("我的简历.pdf", state.title)
        // The preview uses preview_pic_url, not file_url.
        assertEquals("https://files.example/cv.png", state.url)
    }

    @Test
    fun aRecruitersInvitationAndStatusChangeReachTheSeekerAsUnreadSystemNotifications() {
        val chat = Chat()
        val application = server.store.add("application", mapOf("seeker_account_id" to chat.seeker.id, "job_id" to chat.job["id"],
            "company_id" to chat.company.first["id"], "status" to 1))
        runBlocking {
            // Two actions by the recruiter, so the seeker should get exactly two notifications.
            backend.messagesRepository.updateApplicationStatus(application["id"] as Int, "unsuitable")
            backend.messagesRepository.createInterview(conversationId = chat.conversation["id"] as Int, jobId = chat.job["id"] as Int, applicationId = 0,
                interviewTime = System.currentTimeMillis() / 1000 + 3600, interviewType = 1, interviewAddress = "朝阳路1号",
                contactName = "王经理", contactMobile = "13800000001", remark = "")
        }
        chat.login(chat.seeker, "job_seeker")
        val notifications = SystemNotificationsRepositoryImpl(MessagesProvidesModule.provideSystemNotificationsApi(backend.retrofit))
        // Both notifications are unread before the seeker opens the list.
        assertEquals(2, (runBlocking { notifications.getUnreadStats() } as ApiResult.Success).data?.total)

        // The wait needs both items loaded and the unread count at 0, so opening the list is
        // expected to mark them read.
        val state = await(SystemNotificationsViewModel(notifications).state) { it.items.size == 2 && it.unreadCount == 0 }
        val interview = server.store.records("interview").single { it["seeker_account_id"] == chat.seeker.id }
        // Compared as sets, so order does not matter. Each item is reduced to its category, action
        // type and the interview id or, failing that, the job id.
        assertEquals(setOf(Triple("interview", "open_interview_detail", interview["id"]), Triple("application", "open_job_detail", chat.job["id"])),
            state.items.map { Triple(it.category, it.action?.type, it.action?.params?.interviewId ?: it.action?.params?.jobId) }.toSet())
        assertEquals(0, (runBlocking { notifications.getUnreadStats() } as ApiResult.Success).data?.total)
        // Each notice goes to the seeker the recruiter acted on, none to the recruiter.
        assertTrue(server.store.records("system_notification").none { it["account_id"] == chat.company.second.id })
    }
}
