/*
 * Wraps one IMConnectionStatus so a status change travels as a single object.
 */
package com.solnevan.talent.core.im

data class IMConnectionStatusUpdate(
    val status: IMConnectionStatus
)
