/*
 * Holds a picked location's address, with optional coordinates kept as strings.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

data class ChatLocationPickResult(
    val address: String,
    val latitude: String?,
    val longitude: String?
)
