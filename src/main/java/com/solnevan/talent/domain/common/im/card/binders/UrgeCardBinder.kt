/*
 * Renders the urge card. It inflates a layout, builds the copy text from the card snapshot and the
 * viewer's role, then shows at most one status section chosen by the snapshot's urge_type. Every
 * section is hidden and the hurry-up click is cleared before the branch runs, so only the matching
 * branch sets anything. Type 0 offers a button that emits the registry's action. Type 1 runs a
 * countdown that ends 30 seconds after sentTime and then calls emitUrgeStatusCheckOnce. Types 2 to
 * 4 show result states, and any other value shows an error status.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.CardCopy
import com.solnevan.talent.domain.common.im.card.CardCopyContext
import com.solnevan.talent.domain.common.im.card.urgeCopyEvent

internal object UrgeCardBinder : BusinessCardContentBinder {
    /**
     * This binder handles only the URGE target.
     */
    override val targets: Set<BusinessCardRenderTarget> = setOf(BusinessCardRenderTarget.URGE)

    override fun bind(context: BusinessCardBindContext) {
        val card = context.card
        val body = card.snapshot
        val urgeView = context.inflate(R.layout.item_msg_hurry_resume).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        context.root.setBackgroundColor(Color.TRANSPARENT)

        // An absent or unrecognised urge_type falls through to the else branch of the when below.
        val urgeType = body.optString("urge_type")
        val peerName = body.firstNonBlank("peer_name")
        // The copy depends on message direction and viewer role, with the peer name filled in for
        // "name". A missing name becomes an empty string.
        val msg = CardCopy.aside(
            urgeCopyEvent(urgeType),
            CardCopyContext.of(
                isOutgoing = context.isOutgoing,
                isRecruiterViewer = context.isRecruiterViewer,
                vars = mapOf("name" to peerName.orEmpty()),
            ),
        )

        val llHandle = urgeView.findViewById<LinearLayout>(R.id.ll_handle)
        val llCountDown = urgeView.findViewById<LinearLayout>(R.id.ll_count_down)
        val llMsgStatus = urgeView.findViewById<LinearLayout>(R.id.ll_msg_status)
        val llStatus4 = urgeView.findViewById<LinearLayout>(R.id.ll_status_4)
        // All four sections start hidden, so the when below decides alone which one, if any,
        // becomes visible.
        llHandle.isVisible = false
        llCountDown.isVisible = false
        llMsgStatus.isVisible = false
        llStatus4.isVisible = false
        // Clearing the listener means only type 0 leaves a clickable hurry-up button.
        urgeView.findViewById<TextView>(R.id.tv_hurry_up).setOnClickListener(null)

        // Clears any background on the icon so only the given image shows. A blank text keeps
        // whatever the layout already holds.
        fun showStatus(iconRes: Int, text: String) {
            llMsgStatus.isVisible = true
            urgeView.findViewById<ImageView>(R.id.iv_left_icon).apply {
                setBackgroundResource(0)
                setImageResource(iconRes)
            }
            if (text.isNotBlank()) urgeView.findViewById<TextView>(R.id.tv_right_action).text = text
        }

        when (urgeType) {
            "0" -> {
                llHandle.isVisible = true
                // Falls back to fixed prompt text when the resolved copy is blank.
                urgeView.findViewById<TextView>(R.id.tv_title).text = msg.trim().ifBlank { "长时间没有回复，可以尝试" }
                urgeView.findViewById<TextView>(R.id.tv_hurry_up).apply {
                    text = "催一催"
                    setOnClickListener {
                        // If the registry has no action for this card, the click does nothing.
                        BusinessCardRegistry.action(card)?.let { action ->
                            ImCardActions.emit(action)
                        }
                    }
                }
            }
            "1" -> {
                // Example: sent 12 s ago gives (30000 - 12000) / 1000 = 18. Integer division
                // truncates, so 29,500 ms left shows as 29.
                val remainingSeconds = ((context.sentTime + 30_000L) - System.currentTimeMillis()) / 1000L
                // Zero or less means the window has passed. Over 30 happens only when sentTime is
                // later than the local clock. In both cases no countdown is shown and the status
                // check is requested at once.
                if (remainingSeconds in 1L..30L) {
                    llCountDown.isVisible = true
                    if (msg.isNotBlank()) urgeView.findViewById<TextView>(R.id.tv_hurry_msg).text = msg
                    val countTv = urgeView.findViewById<TextView>(R.id.tv_count_down)
                    countTv.text = "${remainingSeconds}秒"
                    // Ticks every second and shows whole seconds, truncated from the remaining
                    // milliseconds.
                    val timer = object : CountDownTimer(remainingSeconds * 1000L, 1000L) {
                        override fun onTick(millisUntilFinished: Long) {
                            countTv.text = "${millisUntilFinished / 1000L}秒"
                        }

                        // When time runs out the countdown hides itself and the same status check
                        // as the else branch is requested.
                        override fun onFinish() {
                            llCountDown.isVisible = false
                            CardBindSupport.emitUrgeStatusCheckOnce(
                                context.messageUniqueId,
                                context.messageId,
                                context.sentTime,
                            )
                        }
                    }.start()
                    // Passes the started timer to the optional attach hook; nothing is done with
                    // it when the hook is null.
                    context.attachCountDownTimer?.invoke(timer)
                } else {
                    CardBindSupport.emitUrgeStatusCheckOnce(
                        context.messageUniqueId,
                        context.messageId,
                        context.sentTime,
                    )
                }
            }
            "2" -> showStatus(R.mipmap.im_urge_ok, msg)
            "3" -> showStatus(R.mipmap.im_urge_fail, msg)
            "4" -> {
                // Type 4 has its own section and keeps the layout's text when the copy is blank.
                llStatus4.isVisible = true
                if (msg.isNotBlank()) urgeView.findViewById<TextView>(R.id.tv_status_4).text = msg
            }
            else -> showStatus(R.mipmap.im_urge_fail, "消息协议异常")
        }
    }
}
