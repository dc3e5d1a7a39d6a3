/*
 * Drives the chat screen's ChatViewModel, the messages list's MessagesViewModel and several
 * Compose screens against a BackendServer that the class shares, with a real IMManager per test.
 * The Chat fixture's model() builds the view model with an ImConnectionSupervisor by hand. It then
 * blocks until the server has recorded the seeker's IM as connected, so every chat opens on a live
 * connection and no late report outlives the test. The recruiter acts either through raw HTTP
 * posts carrying its own token, with the seeker still logged in, or by replacing the saved token.
 * Waits go through await on state flows or through until, which polls a condition.
 */
package com.solnevan.talent.domain.common.messages

import androidx.compose.ui.test.onAllNodesWithText
import com.solnevan.talent.domain.common.messages.ui.screen.ChatInterviewDetailScreen
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel
import com.solnevan.talent.domain.recruiter.interview.di.RecruiterInterviewProvidesModule
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepositoryImpl
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.im.BusinessCardMessage
import com.solnevan.talent.core.im.IMManager
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.im.resolveBusinessCard
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.ClientErrorReporter
import com.solnevan.talent.core.notification.AppNotificationChannels
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.notification.PushHealthRepository
import com.solnevan.talent.domain.common.im.card.perspectiveDisplayText
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepositoryImpl
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import com.solnevan.talent.domain.common.messages.ui.screen.ChatNavigationActions
import com.solnevan.talent.domain.common.messages.ui.screen.ChatScreen
import com.solnevan.talent.domain.common.messages.ui.screen.ChatSettingsScreen
import com.solnevan.talent.domain.common.messages.ui.screen.QuickReplyScreen
import com.solnevan.talent.domain.common.messages.ui.screen.RecruiterUnsuitableListScreen
import com.solnevan.talent.domain.common.messages.session.ChatFirstFrameBridge
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import androidx.compose.runtime.mutableStateOf
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatCardStateCoordinator
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatUiMessage
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyViewModel
import com.solnevan.talent.domain.common.messages.model.MessageSearchHistoryStore
import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsRepositoryImpl
import com.solnevan.talent.domain.recruiter.resume.di.RecruiterResumeProvidesModule
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepositoryImpl
import com.solnevan.talent.domain.seeker.SeekerBackend
import com.solnevan.talent.domain.seeker.SeekerBackend.Companion.await
import com.solnevan.talent.domain.seeker.resume.di.ResumeProvidesModule
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import com.solnevan.talent.hostedCompose
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Account
import stubs.server.BackendServer

/** The conversation list, and on the chat screen's view model text through the IM stand-in, contact exchange, an invitation card cancelled, an attachment resume sent, urging, the blacklist; the quick-reply screen; on screen, the seeker accepts an invitation on its detail screen. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatScreenJobsTest {
    /**
     * Started once for the class; records pile up across tests, so every check filters by this
     * test's ids.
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

    private lateinit var backend: SeekerBackend
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new instance for each test, so each test gets its own IMManager, which
     * tearDown disconnects.
     */
    private val im = IMManager()
    /**
     * Not annotated itself; it takes effect through the RuleChain that hostedCompose builds around
     * it below.
     */
    private val compose = createAndroidComposeRule<FragmentActivity>()

    @get:Rule
    val rules: RuleChain = hostedCompose(compose, FragmentActivity::class.java)

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = SeekerBackend(server, context)
        IMManager.initialize(context)
    }

    @After
    fun tearDown() {
        // Disconnects the IM before Main is reset, while the dispatcher its callbacks may use is
        // still installed.
        im.disconnect()
        Dispatchers.resetMain()
    }

    /** Waits until [done] holds (the view model and the IM stand-in answer on other threads). */
    private fun until(done: () -> Boolean) = await(flow { while (true) emit(done()).also { yield() } }) { it }

    /** A seeker (logged in) and a recruiter in a conversation about the recruiter's job. */
    private inner class Chat {
        val company = backend.company("爱宠之家")
        val job = backend.publish(company, "宠物美容师")
        val seeker: Account = backend.seeker()
        /**
         * Used both as the conversation member key and as the IM target id when reading local
         * history.
         */
        val recruiterSdk = "recruiter_${company.second.id}"
        val conversation = server.store.add("conversation", mapOf(
            "members" to mapOf(recruiterSdk to company.second.id, "job_seeker_${seeker.id}" to seeker.id),
            "job_id" to job["id"], "source" to "job_detail", "created_at" to 1L, "state" to mutableMapOf<String, MutableMap<String, Any?>>(),
        ))

        /**
         * Set only by model(), so any test that reads chat.supervisor must call model() first, as
         * the list tests do.
         */
        lateinit var supervisor: ImConnectionSupervisor

        /** A request of the recruiter's, from its own device. */
        fun recruiterPosts(path: String, json: String) {
            // The recruiter's token comes from store.login under the store's lock, because IM and
            // OkHttp threads also use the store.
            val request = Request.Builder().url(server.url() + path)
                .header("Authorization", "Bearer ${synchronized(server.store) { server.store.login(company.second) }}")
                .post(json.toRequestBody("application/json".toMediaType())).build()
            // The response is closed without checking its status, so a failed post only shows up
            // in a later wait or assertion.
            OkHttpClient().newCall(request).execute().close()
        }

        /** The chat screen's view model as ChatViewModel_Factory builds it, opened on this conversation and its job (as from the job detail). */
        fun model(): ChatViewModel {
            val tokens = backend.tokenManager
            val retrofit = backend.retrofit
            // Assembled by hand from the backend's token manager, retrofit and messages
            // repository, with the same IMManager the view model gets.
            supervisor = ImConnectionSupervisor(
                context, tokens, im, ImSessionCoordinator(backend.messagesRepository, im, tokens, context),
                PushHealthReporter(context, tokens, NotificationPermissionCoordinator(context, AppNotificationChannels(context)),
                    PushHealthRepository(NetworkModule.providePushHealthApi(retrofit))),
                ClientErrorReporter(context, tokens, NetworkModule.provideClientErrorReportApi(retrofit)),
            )
            supervisor.markMainBusinessReady("test")
            // The supervisor reports the push status after the SDK connects, on OkHttp's thread: a test that ended before
            // would have it run after the teardown (and fail the next test). The chat then opens on a connected IM.
            until { synchronized(server.store) { server.store.records("push_status").any { it["account_id"] == seeker.id && it["im_connection_status"] == "connected" } } }
            // The arguments carry the conversation id, the recruiter's IM id, the recruiter's
            // account id and the job id.
            val args = """{"conv_id":${conversation["id"]},"sdk_target_id":"$recruiterSdk","peer_user_id":${company.second.id},"peer_job_id":${job["id"]}}"""
            return ChatViewModel(
                im, tokens, backend.messagesRepository, supervisor, ImSettingsRepositoryImpl(MessagesProvidesModule.provideImSettingsApi(retrofit)),
                backend.jobRepository, RecruiterResumeRepositoryImpl(RecruiterResumeProvidesModule.provideRecruiterResumeApi(retrofit)),
                ResumeAttachmentRepositoryImpl(ResumeProvidesModule.provideResumeAttachmentApi(retrofit), ResumeProvidesModule.provideResumeAttachmentGenerationApi(retrofit, NetworkModule.provideOkHttpClient(
                    com.solnevan.talent.core.network.AuthInterceptor(tokens), com.solnevan.talent.core.network.RsaResponseDecryptingInterceptor(), com.solnevan.talent.core.network.CompanyJobApiLogger()))),
                ChatCardStateCoordinator(), SavedStateHandle(mapOf("args" to args)),
            )
        }
    }

    @Test
    fun seekerSendsATextToTheRecruiter() {
        val chat = Chat()
        val model = chat.model()
        // The text is sent with spaces around it; the wait matches the trimmed text, so send trims
        // before sending.
        model.send("  你好，请问还招人吗？ ")
        val sent = await(model.state) { state -> state.messages.any { it.text == "你好，请问还招人吗？" } }
        assertTrue(sent.messages.last().isSelf)

        // An empty message is not sent.
        model.send("   ")
        // Checked right away with no wait, so a blank message must add nothing synchronously.
        assertEquals(sent.messages.size, model.state.value.messages.size)

        // It is kept in the conversation's history, where the chat screen reads it when it opens again.
        val history = runBlocking { im.fetchLocalHistory(chat.recruiterSdk, 10) }
        assertEquals(listOf("你好，请问还招人吗？"), history.map { it.textContent })
    }

    @Test
    fun chatScreenShowsTheConversationsMessages() {
        val chat = Chat()
        val model = chat.model()
        model.send("这个岗位还在招吗")
        await(model.state) { state -> state.messages.any { it.text == "这个岗位还在招吗" } }
        compose.setContent { ChatScreen(ChatNavigationActions(onBack = {}), model) }
        // Walks the Android view tree recursively and matches only a TextView with exactly this
        // text.
        fun View.shows(text: String): Boolean = this is TextView && this.text.toString() == text ||
            this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) }
        // Polls the activity's decor view for up to 5000 ms.
        compose.waitUntil(5_000) { compose.activity.window.decorView.shows("这个岗位还在招吗") }
    }

    @Test
    fun seekerAsksToExchangePhoneNumbers() {
        val chat = Chat()
        // The view model is built inline, and the request is awaited only through the store.
        chat.model().applyContact("phone")
        // Polls the store under its lock until the apply record for this conversation exists.
        until { synchronized(server.store) { server.store.records("contact_apply").any { it["conv_id"] == chat.conversation["id"] } } }
        val apply = server.store.records("contact_apply").single { it["conv_id"] == chat.conversation["id"] }
        assertEquals(chat.seeker.id, apply["applicant_account_id"])
        assertEquals(chat.company.second.id, apply["receiver_account_id"])
    }

    @Test
    fun theRecruitersExchangeRequestReachesTheSeekersChatAsACard() {
        val chat = Chat()
        val model = chat.model()
        // The recruiter asks from its own device.
        chat.recruiterPosts("im/contact/apply", """{"conv_id":${chat.conversation["id"]},"contact_type":"mobile"}""")
        // Cards are recognised by the event key inside their raw JSON text.
        fun ChatUiMessage.isRequest() = text.orEmpty().contains("contact_exchange_requested")
        val card = await(model.state) { s -> s.messages.any { it.isRequest() } }.messages.single { it.isRequest() }
        assertFalse(card.isSelf)

        // It names the requester, as the result card does.
        assertEquals("用户${chat.company.second.mobile.takeLast(4)}申请与我交换手机号",
            BusinessCardMessage().apply { rawJson = card.text.orEmpty() }.resolveBusinessCard().perspectiveDisplayText(isOutgoing = false))

        // Passing the card's unique id lets the agreement mark that card in the local history.
        model.agreeContact(server.store.records("contact_apply").single { it["conv_id"] == chat.conversation["id"] }["id"] as Int, card.messageUniqueId)
        assertEquals("已同意，联系方式已互换", await(model.state) { it.toastMessage != null }.toastMessage)
        // With the numbers exchanged, 拨打电话 -> 立即呼叫 gets a middle number for the recruiter's.
        model.requestPrivateCall()
        // The expected number is a fixed three-digit prefix followed by the last eight digits of
        // the recruiter's mobile, eleven characters in all.
        assertEquals("170${chat.company.second.mobile.takeLast(8)}", await(model.state) { it.privateCallNumber != null || it.errorMessage != null }.privateCallNumber)
        // The recruiter's number comes back as a result card, and the request card is marked agreed.
        val history = runBlocking { im.fetchLocalHistory(chat.recruiterSdk, 10) }
        assertTrue(history.any { it.senderUserId == chat.recruiterSdk && it.textContent.orEmpty().contains(chat.company.second.mobile) })
        // The agreement is stored in the request card's expansion under business_state.
        assertEquals("agreed", history.single { it.messageUniqueId == card.messageUniqueId }.expansion["business_state"])
    }

    @Test
    fun anInvitationTheRecruiterCancelsIsNoLongerOpenToAnswerInTheSeekersChat() {
        val chat = Chat()
        val model = chat.model()
        // The invitation time is one hour ahead in epoch seconds.
        chat.recruiterPosts("interview/create", """{"conversation_id":${chat.conversation["id"]},"job_id":${chat.job["id"]},"interview_type":1,""" +
            """"interview_time":${System.currentTimeMillis() / 1000 + 3600},"contact_name":"王经理","contact_mobile":"13800000001"}""")
        fun ChatUiMessage.isInvitation() = text.orEmpty().contains("interview_invitation_sent")
        await(model.state) { s -> s.messages.any { it.isInvitation() } }
        // Only one interview exists for this seeker, so single finds the one just created.
        val interview = server.store.records("interview").single { it["seeker_account_id"] == chat.seeker.id }
        chat.recruiterPosts("interview/cancel", """{"interview_id":${interview["id"]},"reason":"时间冲突"}""")
        // The card shows 拒绝 / 接受 only while its state is empty.
        assertEquals("cancelled", await(model.state) { s -> s.messages.single { it.isInvitation() }.expansion.isNotEmpty() }
            .messages.single { it.isInvitation() }.expansion["business_state"])
    }

    @Test
    fun seekerSendsAnAttachmentResumeIntoTheChat() {
        val chat = Chat()
        val model = chat.model()
        // The chat screen has drawn its first frame and loaded the conversation's history.
        ChatFirstFrameBridge.markReady(chat.recruiterSdk)
        model.loadInitial()
        val resumeId = chat.seeker.entityIds.getValue("job_seeker")
        // Added under the store's lock, because IM and OkHttp threads read the store at the same
        // time.
        val attachment = synchronized(server.store) { server.store.add("resume_attachment", mapOf("resume_id" to resumeId, "file_name" to "简历", "file_url" to "http://127.0.0.1/a.pdf")) }
        model.applyCurrentJob(ResumeAttachmentItem(id = attachment["id"] as Int, resumeId = resumeId))
        // The toast confirms the delivery; the card check below then waits for the reloaded
        // history.
        assertEquals("简历已投递", await(model.state) { it.toastMessage != null }.toastMessage)
        // The seeker's own chat shows the card she sent, reloaded from the conversation's history.
        await(model.state) { s -> s.messages.any { it.isSelf && it.text.orEmpty().contains("file_resume_shared") } }
        // The recruiter gets it as the seeker's file resume card, which opens the attachment.
        val history = runBlocking { im.fetchLocalHistory(chat.recruiterSdk, 10) }
        // The sender must be the seeker's IM id, so the card counts as hers in the recruiter's
        // conversation.
        assertTrue(history.any { it.senderUserId == "job_seeker_${chat.seeker.id}" && it.textContent.orEmpty().contains("file_resume_shared") })
    }

    @Test
    fun seekerUrgesTheRecruiterOnceADay() {
        val chat = Chat()
        val model = chat.model()
        // Clearing first means only an error raised by urging can end the wait below.
        model.clearError()
        model.urgePeer(0)
        val urged = await(model.state) { it.toastMessage != null || (it.errorMessage != null && !it.isUrging) }
        // The first argument is the failure message, so a missing toast reports the error that
        // took its place.
        assertEquals(urged.errorMessage, "已催促对方", urged.toastMessage)
        // Cleared so the second urge's outcome is not confused with the first toast.
        model.clearToast()
        model.urgePeer(0)
        // A second urge on the same day is refused with an error rather than a toast.
        assertEquals("今天已经催促过对方了", await(model.state) { it.errorMessage != null }.errorMessage)
    }

    @Test
    fun aBlacklistedRecruiterCannotAskForContacts() {
        val chat = Chat()
        val model = chat.model()
        model.addPeerToBlacklist()
        // The wait also ends on an error; the assertion then requires the blacklist flag.
        assertTrue(await(model.state) { it.isPeerBlacklisted || it.errorMessage != null }.isPeerBlacklisted)
        // The block is recorded with the seeker as account and the recruiter as target.
        assertTrue(server.store.records("black").any { it["account_id"] == chat.seeker.id && it["target_id"] == chat.company.second.id })

        // The blocked recruiter can no longer ask the seeker to exchange contacts.
        runBlocking { backend.tokenManager.saveTokens(server.store.login(chat.company.second), "", 1, chat.company.second.id, roleType = "recruiter", entityId = chat.company.first["id"] as Int) }
        val refused = runBlocking { backend.messagesRepository.applyContact(chat.conversation["id"] as Int, "mobile") }
        // The cast fails the test if the server accepts the request.
        assertEquals("对方已将你拉黑", (refused as ApiResult.Error).message)
    }

    @Test
    fun conversationListFindsTheChatAndFiltersByItsJob() {
        val chat = Chat()
        chat.model().send("你好")
        // Waits until the IM has stored the conversation locally, which the search index below
        // depends on.
        until { runBlocking { im.fetchLocalConversations() }.any { it.targetId == chat.recruiterSdk } }
        // Each call builds a new model, so it reads whichever token is saved when it is created.
        fun messagesModel() = MessagesViewModel(
            backend.messagesRepository, im, backend.tokenManager, chat.supervisor, MessageSearchHistoryStore(context),
            SystemNotificationsRepositoryImpl(MessagesProvidesModule.provideSystemNotificationsApi(backend.retrofit)),
        )
        // The seeker's local search index joins the IM conversation with the server's record of it.
        val seekerList = messagesModel().apply { loadSearchIndex() }
        // single requires exactly one match, so no other conversation of this seeker may show up.
        val found = await(seekerList.state) { !it.isSearchLoading && it.searchConversations.isNotEmpty() }.searchConversations.single()
        assertEquals(chat.conversation["id"], found.convId)
        assertEquals(chat.job["id"], found.conversationJobId)

        // The recruiter's job filter offers the job they have talked about.
        runBlocking { backend.tokenManager.saveTokens(server.store.login(chat.company.second), "", 1, chat.company.second.id, roleType = "recruiter", entityId = chat.company.first["id"] as Int) }
        val recruiterList = messagesModel().apply { loadJobFilters() }
        // Waits for the options or an error; an error leaves the list empty and fails the
        // assertion below.
        val jobs = await(recruiterList.state) { !it.isLoadingJobOptions && (it.jobOptions.isNotEmpty() || it.errorMessage != null) }.jobOptions
        assertEquals(listOf("宠物美容师"), jobs.map { it.jobName })
    }

    @Test
    fun recruitersTabsListTheChatByWhatHappenedInIt() {
        val chat = Chat()
        chat.model().send("你好")
        until { runBlocking { im.fetchLocalConversations() }.any { it.targetId == chat.recruiterSdk } }
        runBlocking { backend.tokenManager.saveTokens(server.store.login(chat.company.second), "", 1, chat.company.second.id, roleType = "recruiter", entityId = chat.company.first["id"] as Int) }
        // Asks the server for list type type, page 1, size 20, and keeps only the conversation
        // ids.
        fun tab(type: Int) = (runBlocking { backend.messagesRepository.getConversationList(1, 20, "recruiter", type) } as ApiResult.Success).data.list.map { it.convId }
        val listed = listOf(chat.conversation["id"])
        // The seeker greeted and the recruiter has not answered: 新招呼 only.
        assertEquals(listOf(listed, emptyList(), emptyList(), emptyList()), (1..4).map(::tab))
        // An agreed phone exchange lists it under 有交换, and 有面试 only once an interview is sent in it.
        server.store.add("contact_apply", mapOf("conv_id" to chat.conversation["id"], "contact_type" to "mobile", "status" to 1))
        assertEquals(listOf(listed, emptyList()), listOf(tab(3), tab(4)))
        // An interview tied to the conversation makes type 4 list it.
        server.store.add("interview", mapOf("conversation_id" to chat.conversation["id"], "seeker_account_id" to chat.seeker.id, "status" to 1))
        assertEquals(listed, tab(4))
    }

    @Test
    fun leavingTheUnsuitableListLeavesTheMainListOnItsOwnFilter() {
        val chat = Chat()
        // Called only so that chat.supervisor is set and the IM connection is up.
        chat.model()
        runBlocking { backend.tokenManager.saveTokens(server.store.login(chat.company.second), "", 1, chat.company.second.id, roleType = "recruiter", entityId = chat.company.first["id"] as Int) }
        fun messagesModel() = MessagesViewModel(
            backend.messagesRepository, im, backend.tokenManager, chat.supervisor, MessageSearchHistoryStore(context),
            SystemNotificationsRepositoryImpl(MessagesProvidesModule.provideSystemNotificationsApi(backend.retrofit)),
        )
        // One model binds itself as the list host; a second one backs the unsuitable screen.
        messagesModel().bindConversationListHost()
        val unsuitable = messagesModel()
        // Compose state, so setting it to false removes the screen from composition and disposes
        // it.
        val shown = mutableStateOf(true)
        compose.setContent { if (shown.value) RecruiterUnsuitableListScreen({}, {}, unsuitable) }
        compose.waitForIdle()
        // While the screen is shown, the shared list bridge is scoped to the unsuitable filter.
        assertEquals("unsuitable", ConversationListBridge.business.value.scope?.filter)
        shown.value = false
        compose.waitForIdle()
        // Back on 全部, no chat is held back by the unsuitable list's set.
        assertNull(ConversationListBridge.business.value.allowedTargetIds)
    }

    @Test
    fun chatSettingsShowsItsGroupsOneUnderAnotherBelowTheBar() {
        val chat = Chat()
        val model = chat.model()
        compose.setContent { ChatSettingsScreen({}, {}, {}, { _, _, _ -> }, {}, {}, model) }
        // The report row appearing means the settings have loaded; waitForIdle then lets layout
        // settle before bounds are read.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("举报").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        // Takes the highest top among the nodes with this text; minOf throws if there are none.
        fun top(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().minOf { it.boundsInRoot.top }
        val bar = compose.onNodeWithText("聊天设置").fetchSemanticsNode().boundsInRoot.bottom
        // The peer's header (its name, else 对方), then the group that starts with 聊天对象.
        val header = top(model.state.value.peerName.ifBlank { "对方" })
        // The message lists all three positions so that a failure shows the layout.
        assertTrue("bar $bar, header $header, rows ${top("聊天对象")}", bar <= header && header < top("聊天对象"))
    }

    @Test
    fun seekerPinsACustomPhraseOnTheQuickReplyScreen() {
        // The seeker's id is what the stored phrase record is checked against.
        val seeker = backend.seeker()
        val model = QuickReplyViewModel(ImSettingsRepositoryImpl(MessagesProvidesModule.provideImSettingsApi(backend.retrofit)), backend.tokenManager)
        // Waits for the system phrases so the added phrase is not overwritten by a late load.
        await(model.state) { !it.isLoading && it.systemPhrases.isNotEmpty() }
        model.addPhrase("周末也可以面试")
        await(model.state) { it.customPhrases.isNotEmpty() }
        compose.setContent { QuickReplyScreen(onBack = {}, model = model) }

        // The custom row's pin button pins the phrase on the server; the reloaded row offers to unpin it.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("置顶"))
        compose.onNodeWithText("置顶").performClick()
        // Waits for the reload after pinning, then checks the stored flag directly.
        await(model.state) { !it.isLoading && it.customPhrases.single().isPinned == 1 }
        assertEquals(1, server.store.records("im_phrase").single { it["account_id"] == seeker.id }["is_pinned"])
        // performScrollToNode fails if no node has this text, so it serves as the assertion that
        // the row now offers to unpin.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("取消置顶"))
    }

    @Test
    fun seekerAcceptsTheInvitationOnItsDetailScreen() {
        val company = backend.company("爱宠之家")
        val seeker = backend.seeker()
        // The interview starts at status 1; accepting it is expected to move it to 2.
        val interview = server.store.add("interview", mapOf(
            "company_id" to company.first["id"], "seeker_account_id" to seeker.id, "recruiter_account_id" to company.second.id,
            "job_name" to "宠物美容师", "interview_time" to System.currentTimeMillis() / 1000 + 3600, "interview_type" to 1,
            "interview_address" to "朝阳区建国路1号", "contact_name" to "王经理", "contact_mobile" to "13800000001", "status" to 1,
        ))
        // Logs in the seeker, whose entity id is her job_seeker id, so the detail screen acts as
        // her.
        runBlocking { backend.tokenManager.saveTokens(server.store.login(seeker), "", 1, seeker.id, roleType = "job_seeker", entityId = seeker.entityIds.getValue("job_seeker")) }
        val model = ChatInterviewDetailViewModel(
            backend.messagesRepository, RecruiterInterviewRepositoryImpl(RecruiterInterviewProvidesModule.provideRecruiterInterviewApi(backend.retrofit)),
            backend.seekerRepository, backend.tokenManager, SavedStateHandle(mapOf("interview_id" to "${interview["id"]}")),
        )
        compose.setContent { ChatInterviewDetailScreen(onBack = {}, viewModel = model) }
        // Waits up to 5000 ms for the accept button, which appears once the detail has loaded.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("接受").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("接受").performClick()
        // Accepting opens a confirmation, and the request goes out only after 确认.
        compose.onNodeWithText("确认").performClick()
        // Either a toast or a reloaded detail with status 2 ends the wait.
        await(model.state) { it.toastMessage != null || !it.isSubmitting && it.detail?.status == 2 }
        // Read from the record that add returned, so this relies on the server updating that
        // record in place.
        assertEquals(2, interview["status"])
    }
}
