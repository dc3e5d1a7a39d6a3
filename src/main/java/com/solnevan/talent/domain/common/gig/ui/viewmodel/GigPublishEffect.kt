/*
 * One-shot navigation signals for the gig publish flow, each carrying no data.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

sealed interface GigPublishEffect {
    data object OpenWhenPick : GigPublishEffect
    data object OpenAddressPick : GigPublishEffect
    data object OpenConfirm : GigPublishEffect
}
