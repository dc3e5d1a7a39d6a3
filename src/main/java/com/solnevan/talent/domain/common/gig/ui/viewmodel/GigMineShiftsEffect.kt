/*
 * Navigation effects for the mine-shifts screen; only publish is defined.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

sealed interface GigMineShiftsEffect {
  data object OpenPublish : GigMineShiftsEffect
}
