/*
 * Lists the four states a messaging connection can report.
 */
package com.solnevan.talent.core.im

enum class IMConnectionStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    FAILED
}
