/*
 * Renders the interview info card as a lazy list item, wiring its calendar and address taps to the
 * view model and to a caller-held flag.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel

internal class InterviewInfoCardItem(
    private val detail: InterviewDetailData,
    private val layout: InterviewDetailActionLayout,
    private val viewModel: ChatInterviewDetailViewModel,
    private val showMapNav: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // The calendar tap sends layout.calendarAction to the view model and does nothing when it
        // is null.
        InterviewInfoCard(
            detail = detail,
            action = layout.calendarAction,
            onCalendarClick = {
                layout.calendarAction?.let(viewModel::onActionClick)
            },
            onAddressClick = {
                if (detail.interviewAddress.isNotBlank()) showMapNav.value = true
            },
        )
    }
}
