/*
 * Bundles what a card binder needs to render one business card into its host FrameLayout: the
 * parsed envelope, direction, expansion map, identity keys and an inflater callback. Optional
 * fields default to zero or null, so callers without a message, timer hook or item view can still
 * build it.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import io.rong.imlib.model.Message

data class BusinessCardBindContext(
    val root: FrameLayout,
    val card: BusinessCardEnvelope,
    val isOutgoing: Boolean,
    val expansion: Map<String, String>?,
    val messageUniqueId: String,
    val cardScopeKey: String,
    val isRecruiterViewer: Boolean,
    val inflate: (Int) -> View,
    val sentTime: Long = 0,
    val messageId: Int = 0,
    val message: Message? = null,
    val attachCountDownTimer: ((CountDownTimer) -> Unit)? = null,
    val messageItemView: View? = null
)
