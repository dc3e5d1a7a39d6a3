/*
 * Renders business-card messages through JsonMessageProvider, as the chat list does, and checks
 * the buttons shown and the ImCardActions events their clicks emit. message() wraps raw card JSON
 * in a UiMessage with a chosen direction and uId; draw() picks the provider from the resolved
 * card's presentation, creates a row and binds it. Each event check starts collecting before the
 * click and times out after 5 seconds.
 */
package com.solnevan.talent.core.im

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.im.card.BusinessCardBuilder
import com.solnevan.talent.domain.common.im.card.BusinessCardRendererRegistry
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Business cards drawn in the chat by the app's providers and binders, and the actions their buttons raise. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BusinessCardChatTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Every message targets the same private conversation; only the JSON, direction and uId vary,
     * and the uId shows up in the emitted actions.
     */
    private fun message(raw: String, direction: Message.MessageDirection, uid: String): UiMessage {
        val content = BusinessCardMessage().apply { rawJson = raw }
        val message = Message.obtain("recruiter_7", Conversation.ConversationType.PRIVATE, content).apply {
            messageDirection = direction
            uId = uid
            sentTime = System.currentTimeMillis()
        }
        return UiMessage(message)
    }

    /** Draws [ui] the way the chat list does: the row host, then the card provider that claims its presentation. */
    private fun draw(ui: UiMessage): View {
        val content = ui.message.content as JsonMessageContent
        // The provider is chosen per card, so each test draws with the presentation its own JSON
        // resolves to.
        val provider = JsonMessageProvider(BusinessCardRendererRegistry.presentation(content.resolveBusinessCard()))
        val holder: ViewHolder = provider.onCreateViewHolder(FrameLayout(context), 0)
        // Binds at position 0 in a one-item list with a click callback that does nothing.
        provider.bindViewHolder(holder, ui, 0, mutableListOf(ui)) { _, _ -> }
        return holder.convertView
    }

    @Test
    fun contactRequestOffersAcceptToTheReceiverOnly() = runBlocking {
        val raw = BusinessCardBuilder.contactRequest(JSONObject().put("apply_id", 7).put("type", 1))
            .toJsonObject().toString()
        val received = draw(message(raw, Message.MessageDirection.RECEIVE, "uid-in"))
        val accept = received.findViewById<TextView>(R.id.tv_agree)
        assertEquals(View.VISIBLE, received.findViewById<View>(R.id.ll_action_row).visibility)
        assertEquals("接受", accept.text)
        // The body opens the chat's 交换联系方式 dialog, where the request can be declined too.
        val opened = async(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
            // UNDISPATCHED on Unconfined runs the block up to its first suspension at once, so the
            // collector is already waiting when the click below emits.
            withTimeout(5_000) { ImCardActions.events.first() }
        }
        received.findViewById<View>(R.id.lin_msg).performClick()
        // The body action carries the apply_id 7 and the receiver's uId.
        assertEquals(ImCardAction.ContactApply(7, "uid-in"), opened.await())
        val action = async(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
            withTimeout(5_000) { ImCardActions.events.first() }
        }
        accept.performClick()
        // Accepting reports agree = true with the same id and uId.
        assertEquals(ImCardAction.ContactApplyResponse(7, agree = true, messageUniqueId = "uid-in"), action.await())

        // The sender of the same request sees it pending, with no action.
        val sent = draw(message(raw, Message.MessageDirection.SEND, "uid-out"))
        // assertNotEquals lets the sender's row be either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, sent.findViewById<View>(R.id.ll_action_row).visibility)
    }

    @Test
    fun theReceiversCopyButtonOnAContactResultRaisesTheContactAlsoOnARowThatShowedTheSendersCard() = runBlocking {
        // As the backend sends it on an agreed WeChat exchange: each side's id, as a card from its owner.
        val raw = JSONObject().put("card_type", "contact_result_card").put("schema_version", 1).put("title", "微信号").put("subtitle", "").put("image", "")
            .put("tags", JSONArray()).put("status", "agreed")
            .put("snapshot", JSONObject().put("event_type", "contact_exchange_completed").put("apply_id", 7).put("type", 2).put("wechat", "pet_wx"))
            .put("action", JSONObject().put("type", "show_contact_value").put("params", JSONObject().put("exchange_type", "wechat").put("value", "pet_wx")))
            .toString()
        // One JSON drawn in both directions; only direction and uId differ.
        val sent = message(raw, Message.MessageDirection.SEND, "uid-out")
        val received = message(raw, Message.MessageDirection.RECEIVE, "uid-in")
        val provider = JsonMessageProvider(BusinessCardRendererRegistry.presentation((sent.message.content as JsonMessageContent).resolveBusinessCard()))
        val holder: ViewHolder = provider.onCreateViewHolder(FrameLayout(context), 0)
        // The list reuses the row of the sender's own card for the peer's.
        provider.bindViewHolder(holder, sent, 0, mutableListOf(sent)) { _, _ -> }
        // Rebinding the holder with the received message at position 1 checks that the row shows
        // the receiver's state rather than what the sender's bind left behind.
        provider.bindViewHolder(holder, received, 1, mutableListOf(sent, received)) { _, _ -> }
        val copy = holder.convertView.findViewById<TextView>(R.id.tv_opt)
        assertEquals("复制微信号", copy.text)
        val action = async(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
            withTimeout(5_000) { ImCardActions.events.first() }
        }
        copy.performClick()
        // The action holds the 2 and pet_wx given in the JSON above.
        assertEquals(ImCardAction.ContactValue(2, "pet_wx"), action.await())
    }

    @Test
    fun aCardOfUnknownTypeIsShownAsAProtocolError() {
        // Only card_type and schema_version are set, with a card type the test expects to resolve
        // to a card titled 消息协议异常.
        val raw = JSONObject().put("card_type", "lottery_card").put("schema_version", 1).toString()
        val ui = message(raw, Message.MessageDirection.RECEIVE, "uid-x")
        val content = ui.message.content as JsonMessageContent
        assertEquals("消息协议异常", content.resolveBusinessCard().title)
        val texts = mutableListOf<CharSequence>()
        // Walks the view tree depth first and keeps text only from visible TextViews, so hidden
        // text in the row cannot satisfy the check.
        fun collect(view: View) {
            if (view is TextView && view.visibility == View.VISIBLE) texts += view.text
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(draw(ui))
        assertEquals(true, texts.any { it.contains("消息协议异常") })
    }
}
