package com.solnevan.talent.core.coroutines

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job

suspend fun <T> awaitSdkResult(
    register: (SdkResultSender<T>) -> Unit,
): T {
    val deferred = CompletableDeferred<T>()
    val sender = SdkResultSender(deferred)
    // Cancelling the calling coroutine also closes the sender, so late SDK callbacks are ignored.
    val cancellation = currentCoroutineContext().job.invokeOnCompletion { error ->
        if (error != null) sender.cancel()
    }
    // The finally block closes the sender even if register throws, so later SDK callbacks are
    // rejected.
    return try {
        register(sender)
        deferred.await()
    } finally {
        sender.cancel()
        cancellation.dispose()
    }
}
