/*
 * Pairs a custom object name with its raw JSON body for sendCustomPayload.
 */
package com.solnevan.talent.core.im

data class AppIMCustomPayload(
    val objectName: String,
    val rawJson: String,
)
