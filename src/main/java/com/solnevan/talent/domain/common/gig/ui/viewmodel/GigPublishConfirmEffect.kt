/*
 * One-shot event asking the screen to open checkout for an order.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

sealed interface GigPublishConfirmEffect {
    data class OpenCheckout(val orderNo: String) : GigPublishConfirmEffect
}
