/*
 * Suspends while it collects expired conversation delete requests from the shared bridge and hands
 * each one to a collector that does nothing with them.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.session.ConversationListBridge

class ExpiredDeleteRequestObserver {
    suspend fun observe() {
        ConversationListBridge.expiredConversationDeleteRequests.collect(ExpiredDeleteRequestCollector)
    }
}
