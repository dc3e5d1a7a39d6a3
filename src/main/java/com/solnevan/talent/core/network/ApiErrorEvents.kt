/*
 * Process-wide channel for error reports: any caller can notify, and collectors of failures get
 * reports sent while they are subscribed.
 */
package com.solnevan.talent.core.network

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ApiErrorEvents {
    private val _failures = MutableSharedFlow<ApiErrorReport>(
        replay = 0,
        extraBufferCapacity = 8
    )
    val failures: SharedFlow<ApiErrorReport> = _failures.asSharedFlow()

    fun notify(report: ApiErrorReport) {
        // tryEmit never suspends; with no replay, reports sent while nobody collects are lost, and
        // one that does not fit the buffer is dropped.
        _failures.tryEmit(report)
    }
}
