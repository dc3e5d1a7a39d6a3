/*
 * One-off effects, where OpenDetail carries a shift id and OpenHall carries nothing.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

sealed interface GigMyAcceptsEffect {
    data class OpenDetail(val shiftId: Int) : GigMyAcceptsEffect
    data object OpenHall : GigMyAcceptsEffect
}
