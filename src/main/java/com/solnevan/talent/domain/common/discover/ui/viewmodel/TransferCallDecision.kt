/*
 * Three outcomes of a transfer call request: confirm with tip and number, rejected with a message,
 * or unavailable.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

sealed interface TransferCallDecision {
    data class Confirm(val message: String, val phoneNumber: String) : TransferCallDecision

    data class Rejected(val message: String) : TransferCallDecision

    data object Unavailable : TransferCallDecision
}
