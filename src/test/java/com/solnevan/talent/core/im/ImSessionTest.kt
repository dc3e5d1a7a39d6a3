/*
 * Drives the IM session end to end under Robolectric against one backend server shared by the
 * whole class. The supervisor connects with a token the server issued, and the tests then break
 * the connection or overwrite the token and wait for it to come back. Read receipts and call
 * summaries are checked by binding the chat's message providers to inflated views. Each test
 * builds its own ImBackend from the shared server in setUp. Progress is awaited with loopUntil, or
 * by idling the main looper where the retry backoff is timed. Call actions are observed on
 * ImKitPluginActions' event flows, which are subscribed before the click that emits them.
 */
package com.solnevan.talent.core.im

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.domain.account.AccountBackend
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solnevan.talent.R
import com.solnevan.talent.core.network.ApiResult
import io.rong.callkit.RongCallKit
import io.rong.calllib.RongCallCommon
import io.rong.calllib.message.CallSTerminateMessage
import io.rong.imkit.model.UiMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Connecting to IM with the backend's token and staying connected (with the supervisor's retry), read receipts, and calls from a chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImSessionTest {
    /**
     * The server is started once before the first test and stopped after the last, so every test
     * talks to the same server instance.
     */
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // AccountBackend.start also sets the talent.api.base and talent.rsa.public_key system
            // properties to this server, so clients built afterwards reach it.
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Rebuilt before each test from the shared server and the Robolectric application context.
     */
    private lateinit var im: ImBackend

    @Before
    fun setUp() {
        im = ImBackend(server, ApplicationProvider.getApplicationContext())
    }

    /**
     * Used as the loopUntil condition. It reads the current connectionStatus value each time
     * rather than collecting the flow.
     */
    private fun connected() = im.imManager.connectionStatus.value == IMConnectionStatus.CONNECTED

    @Test
    fun connectsWithTheBackendTokenAndReconnectsInTheForeground() {
        // signIn returns the SDK user id of the job_seeker account. The asserts below check that
        // both the manager and the Rong client report that id.
        val sdkUserId = im.signIn("job_seeker")
        im.supervisor.start()
        // The connection attempt follows this call. In the expired-token test it is issued without
        // start() and still reaches FAILED.
        im.supervisor.markMainBusinessReady("login")
        im.loopUntil(::connected)
        assertEquals(sdkUserId, im.imManager.currentSdkUserId)
        assertEquals(sdkUserId, RongIMClient.getInstance().currentUserId)

        // The SDK loses its connection; coming back to the foreground connects again.
        RongIMClient.getInstance().disconnect()
        // onForeground is the only trigger given after the disconnect, so reaching CONNECTED again
        // shows that the supervisor reconnects on it.
        im.supervisor.onForeground()
        im.loopUntil(::connected)
        assertEquals(sdkUserId, RongIMClient.getInstance().currentUserId)
    }

    @Test
    fun anExpiredImTokenIsRefreshedOnTheRetryAfterTheBackoff() {
        val sdkUserId = im.signIn("job_seeker")
        // Finds the token record the server issued for this user, or adds one, so the test can
        // overwrite its token value in place and later see whether it was replaced.
        val issued = server.store.records("im_token").firstOrNull { it["sdk_user_id"] == sdkUserId }
            ?: server.store.add("im_token", mapOf("sdk_user_id" to sdkUserId))
        // Overwriting the stored token makes the next connect end in FAILED, as the wait below
        // expects.
        issued["token"] = "$sdkUserId@1"

        im.supervisor.markMainBusinessReady("login")
        im.loopUntil { im.imManager.connectionStatus.value == IMConnectionStatus.FAILED }
        // The retry waits out the backoff (1 s and more) before asking for a fresh token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertEquals("$sdkUserId@1", issued["token"])
        // Two more seconds (2.9 s in all) pass the backoff, so the retry asks for a fresh token,
        // which replaces the record's value and lets the connect succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        im.loopUntil(::connected)
        assertNotEquals("$sdkUserId@1", issued["token"])
        assertEquals(sdkUserId, RongIMClient.getInstance().currentUserId)
    }

    @Test
    fun aTextThePeerHasReadShowsAsReadInTheSendersChat() = runBlocking {
        // Destructures a Pair only to name the two SDK user ids used on each side of the chat.
        val (seeker, recruiter) = "job_seeker_read" to "recruiter_read"
        im.imManager.connect(seeker, seeker)
        im.imManager.sendText(recruiter, "明天可以面试吗")
        // The recruiter opens the chat, which clears its unread messages.
        im.imManager.logout()
        im.imManager.connect(recruiter, recruiter)
        // Clearing unread on the recruiter's side is the step expected to mark the seeker's text
        // as read. The seeker then reconnects to read the stored state.
        im.imManager.clearUnread(seeker)
        im.imManager.logout()
        im.imManager.connect(seeker, seeker)

        // The seeker's chat draws the stored text as read.
        var sent: Message? = null
        // Asks for only the newest message of the private chat. sent is read straight after the
        // call, so the callback must have run by the time it returns, and single() fails if the
        // result does not hold exactly one message.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, recruiter, 0, 1, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(t: List<Message>) { sent = t.single() }
            override fun onError(errorCode: RongIMClient.ErrorCode) = Unit
        })
        val ui = UiMessage(sent!!)
        val provider = ChatTextMessageProvider()
        // A bare FrameLayout parent is enough to inflate the provider's item view.
        val holder = provider.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0)
        // The trailing lambda is a no-op. The binding alone decides which of the two read-receipt
        // views is visible.
        provider.bindViewHolder(holder, ui, 0, mutableListOf(ui)) { _, _ -> }
        assertEquals(View.VISIBLE, holder.convertView.findViewById<View>(R.id.rc_read_receipt_read).visibility)
        assertEquals(View.GONE, holder.convertView.findViewById<View>(R.id.rc_read_receipt_un).visibility)
    }

    @Test
    fun aVideoCallFromTheChatLeavesItsSummaryWhichRedials() = runBlocking {
        val me = im.signIn("job_seeker")
        im.supervisor.markMainBusinessReady("login")
        im.loopUntil(::connected)
        // Adds a recruiter account with its own recruiter role id, so the conversation has a real
        // counterpart.
        val recruiter = server.store.newAccount().apply { roleType = "recruiter"; roleIds["recruiter"] = server.store.nextId() }
        // The cast fails the test on any result other than Success. The returned SDK target id is
        // used for both the call and the history lookup.
        val created = im.repository.createConversation(recruiter.id, "job_seeker", 0, 0, "chat") as ApiResult.Success
        val target = created.data.sdkTargetId!!
        // The call limit for the new conversation must allow a call before one is placed.
        val limit = im.repository.getCallLimitStatus(created.data.convId) as ApiResult.Success
        assertEquals(1, limit.data.allowed)

        // The "视频通话" plugin asks the chat to call; the chat starts the call through CallKit.
        val request = async(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
            withTimeout(5_000) { ImKitPluginActions.voiceCallEvents.first() }
        }
        // onClick with null arguments and index 0 is enough to emit the call request.
        VoiceCallPlugin().onClick(null, null, 0)
        // Returns once the request arrives, or throws after the 5 s timeout.
        request.await()
        // The test places the call itself, as the chat does on receiving the request.
        RongCallKit.startSingleCall(ApplicationProvider.getApplicationContext(), target, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO)
        assertEquals(me, RongIMClient.getInstance().currentUserId)
        // Placing the call leaves exactly one local message in the conversation, and it has the
        // summary object name.
        assertEquals("RC:VCSummary", im.imManager.fetchLocalHistory(target).single().objectName)

        // The summary is drawn in the chat; tapping it dials again with the same media.
        val summary = UiMessage(
            Message.obtain(target, Conversation.ConversationType.PRIVATE, CallSTerminateMessage(RongCallCommon.CallMediaType.VIDEO, "NO_RESPONSE", 0))
                .apply { messageDirection = Message.MessageDirection.SEND },
        )
        val provider = CallEndMessageProvider()
        val holder = provider.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0)
        provider.bindViewHolder(holder, summary, 0, mutableListOf(summary)) { _, _ -> }
        val text = holder.convertView.findViewById<TextView>(R.id.rc_text)
        // The label joins a bracketed media label with the text for the end reason.
        assertEquals("[视频通话] 未接听", text.text.toString())
        // Subscribed before the click for the same reason as the call request above.
        val redial = async(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
            withTimeout(5_000) { ImKitPluginActions.callRedialEvents.first() }
        }
        // performClick returns true only when a click listener is set, so this also proves the
        // summary text is tappable.
        assertTrue(text.performClick())
        // The redial event carries CallKit's video type, mapped from the message's RongCallCommon
        // VIDEO media.
        assertEquals(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, redial.await())
    }
}
