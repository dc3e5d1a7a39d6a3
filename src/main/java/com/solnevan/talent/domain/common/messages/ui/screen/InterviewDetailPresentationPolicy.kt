/*
 * Sorts an interview's available actions into layout slots by their key. A fixed priority order
 * picks one primary action, and that choice decides the paired secondary action. Content keys go
 * to their own slots, and every remaining action falls into the overflow list.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction

internal object InterviewDetailPresentationPolicy {
    /**
     * Keys with dedicated slots, so they are always kept out of moreActions.
     */
    private val contentActionKeys = setOf(
        "call",
        "exchange_phone",
        "calendar",
        "send_offer",
        "view_offer",
        "view_result",
    )

    fun layout(actions: List<InterviewAvailableAction>): InterviewDetailActionLayout {
        // With duplicate keys associateBy keeps the last action, while moreActions keeps every
        // duplicate not excluded.
        val actionByKey = actions.associateBy { it.key }
        // Earlier keys win: with "complete" and "modify" both present, "complete" is primary and
        // "modify" becomes its secondary.
        val primaryAction = listOf("accept", "check_in", "complete", "evaluate", "modify", "reinvite")
            .firstNotNullOfOrNull { actionByKey[it] }
        val secondaryAction = when (primaryAction?.key) {
            "accept" -> actionByKey["reject"]
            "check_in" -> actionByKey["cancel"]
            "complete" -> actionByKey["modify"]
            "evaluate" -> actionByKey["reinvite"]
            else -> null
        }
        // "modify" and "reinvite" can be primary with no secondary, so only keys actually placed
        // are excluded.
        val handledKeys = setOfNotNull(primaryAction?.key, secondaryAction?.key)
        val moreActions = actions.filter { action ->
            action.key !in handledKeys && action.key !in contentActionKeys
        }
        return InterviewDetailActionLayout(
            secondaryAction = secondaryAction,
            primaryAction = primaryAction,
            contactAction = actionByKey["exchange_phone"],
            callAction = actionByKey["call"],
            calendarAction = actionByKey["calendar"],
            offerAction = actionByKey["send_offer"] ?: actionByKey["view_offer"],
            resultAction = actionByKey["view_result"],
            moreActions = moreActions,
        )
    }
}
