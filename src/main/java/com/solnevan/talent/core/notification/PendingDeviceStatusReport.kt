/*
 * Holds one device status report waiting to be sent, tied to a scope and a session generation.
 */
package com.solnevan.talent.core.notification

internal data class PendingDeviceStatusReport(
    val request: PushDeviceStatusRequest,
    val reason: String,
    val scopeKey: String,
    val sessionGeneration: Long
) {
    /**
     * Keeps every field of next and joins both reasons, for example "a" and "b" give "a,b",
     * trimmed to the last 120 characters.
     */
    fun merge(next: PendingDeviceStatusReport): PendingDeviceStatusReport =
        next.copy(reason = "${reason},${next.reason}".takeLast(120))
}
