/*
 * Holds the interview detail screen's action slots. Each slot is null when no action fills it.
 * Actions that get no slot of their own go in moreActions.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction

/**
 * InterviewDetailPresentationPolicy.layout builds this from an interview's action list.
 */
internal data class InterviewDetailActionLayout(
    val secondaryAction: InterviewAvailableAction? = null,
    val primaryAction: InterviewAvailableAction? = null,
    val contactAction: InterviewAvailableAction? = null,
    val callAction: InterviewAvailableAction? = null,
    val calendarAction: InterviewAvailableAction? = null,
    val offerAction: InterviewAvailableAction? = null,
    val resultAction: InterviewAvailableAction? = null,
    val moreActions: List<InterviewAvailableAction> = emptyList(),
)
