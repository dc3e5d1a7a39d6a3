/*
 * Plain holder pairing a confirmation message with the phone number to dial.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

data class TransferCallDialogState(
    val message: String,
    val phoneNumber: String
)
