/*
 * Narrows the server's interview actions to those the detail screen can handle.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction

internal object InterviewDetailActionPolicy {

    val supportedKeys: Set<String> =
        setOf(
            "modify",
            "cancel",
            "complete",
            "no_show",
            "send_offer",
            "view_offer",
            "accept",
            "reject",
            "check_in",
            "evaluate",
            "call",
            "exchange_phone",
            "calendar",
            "no_show_complaint",
            "view_result",
            "reinvite"
        )

    /**
     * A null list gives an empty result. An action is kept only if its key is in supportedKeys and
     * its name is not blank, so "call" with the name " " is dropped.
     */
    fun visibleActions(actions: List<InterviewAvailableAction>?): List<InterviewAvailableAction> =
        actions.orEmpty().filter { it.key in supportedKeys && it.name.isNotBlank() }
}
