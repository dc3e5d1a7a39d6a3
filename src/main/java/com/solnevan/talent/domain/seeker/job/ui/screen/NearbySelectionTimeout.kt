/*
 * Waits 15 seconds, then reports the nearby selection with the given version as failed. Cancelling
 * the coroutine during the delay skips that call.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel

import kotlinx.coroutines.delay

internal class NearbySelectionTimeout(
    private val viewModel: JobListViewModel,
    private val version: Int,
) {
    suspend fun run() {
        delay(15_000)
        viewModel.failNearbySelection(version)
    }
}
