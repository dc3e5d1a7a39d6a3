/*
 * When a message this side sent is recalled, checks whether it was a contact request card with a
 * positive apply id. If so, it emits a ContactWithdraw action on ImCardActions carrying that id
 * and the message uId.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.im.card.BusinessCardType
import io.rong.imkit.model.UiMessage
import io.rong.imlib.model.Message

object ImCardRecallSync {

    fun onRecalled(uiMessage: UiMessage) {
        val message = uiMessage.message ?: return
        if (message.messageDirection != Message.MessageDirection.SEND) return
        val content = message.content as? JsonMessageContent ?: return
        val envelope = content.resolveBusinessCard(uiMessage.objectName.orEmpty())

        if (envelope.cardType == BusinessCardType.CONTACT_REQUEST && envelope.contactApplyId > 0) {
            ImCardActions.emit(
                ImCardAction.ContactWithdraw(
                    applyId = envelope.contactApplyId,
                    messageUniqueId = message.uId.orEmpty(),
                ),
            )
        }
    }
}
