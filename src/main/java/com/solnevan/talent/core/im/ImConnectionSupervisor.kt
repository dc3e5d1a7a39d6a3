package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.messages.session.ImConnectionFailureKind
import com.solnevan.talent.domain.common.messages.session.ImSessionConnection
import java.util.concurrent.CancellationException

/**
 * Cancellation is rethrown so coroutine cancellation still propagates. Any other throwable becomes
 * an UNKNOWN failure.
 */
fun Throwable.toUnexpectedImConnectionFailure(): ImSessionConnection = when (this) {
    is CancellationException -> throw this
    else -> ImSessionConnection(
        connected = false,
        diagnosticMessage = message ?: "unexpected_im_connect_exception",
        failureKind = ImConnectionFailureKind.UNKNOWN,
    )
}
