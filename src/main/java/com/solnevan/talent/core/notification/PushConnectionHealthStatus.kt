/*
 * Turns an IMConnectionStatus into a lowercase string label.
 */
package com.solnevan.talent.core.notification

import com.solnevan.talent.core.im.IMConnectionStatus

object PushConnectionHealthStatus {
    /**
     * The when has no else branch, so a new IMConnectionStatus value stops compilation here until
     * it is mapped.
     */
    fun from(status: IMConnectionStatus): String = when (status) {
        IMConnectionStatus.CONNECTING -> "connecting"
        IMConnectionStatus.CONNECTED -> "connected"
        IMConnectionStatus.DISCONNECTED -> "disconnected"
        IMConnectionStatus.FAILED -> "failed"
    }
}
