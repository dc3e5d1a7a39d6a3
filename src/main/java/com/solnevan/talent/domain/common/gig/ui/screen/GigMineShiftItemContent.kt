/*
 * Renders one shift card, taking its busy flag from the shared UI state and its cancel and confirm
 * checks from the view model. Tapping cancel only stores the shift id in pendingCancelShiftId and
 * does not cancel here.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMineShiftsUiState
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMineShiftsViewModel

/** 목록 항목 하나: 진행 중 여부와 취소/확정 가능 여부를 계산해 카드에 넘긴다. */
@Composable
fun GigMineShiftItemContent(
    item: GigShiftCard,
    viewModel: GigMineShiftsViewModel,
    onOpenDetail: (Int) -> Unit,
    uiState: State<GigMineShiftsUiState>,
    pendingCancelShiftId: MutableIntState
) {
    // Arguments are positional, so their order must match GigMineShiftCard's parameters. Busy is
    // true only when busyShiftId equals this item's shiftId; for example, busyShiftId 7 marks just
    // the card for shift 7.
    GigMineShiftCard(
        item,
        uiState.value.busyShiftId == item.shiftId,
        viewModel.canCancel(item.status),
        viewModel.canGoConfirm(item.status),
        { onOpenDetail(item.shiftId) },
        { pendingCancelShiftId.intValue = item.shiftId }
    )
}
