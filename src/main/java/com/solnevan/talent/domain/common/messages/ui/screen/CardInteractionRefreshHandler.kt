/*
 * Routes card-interaction refresh events to the conversation fragment in one container, so a
 * single card message is redrawn in place.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.fragment.app.FragmentActivity
import com.solnevan.talent.domain.common.im.card.CardInteractionRefreshEvent
import com.solnevan.talent.domain.common.messages.ui.imkit.ThemedConversationFragment

@Suppress("ComplexMethod", "CyclomaticComplexMethod")
internal class CardInteractionRefreshHandler(
    private val targetId: String,
    private val activity: FragmentActivity,
    private val containerId: Int
) {
    fun handle(event: CardInteractionRefreshEvent) {
        // Events for other conversations are dropped, and a missing or different fragment in the
        // container also makes the call a no-op.
        if (event.scopeKey != targetId) return
        val fragment = activity.supportFragmentManager.findFragmentById(containerId)
        (fragment as? ThemedConversationFragment)?.notifyMessageChanged(event.messageUniqueId)
    }
}
