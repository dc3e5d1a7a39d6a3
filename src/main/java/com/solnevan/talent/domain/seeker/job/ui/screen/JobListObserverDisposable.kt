/*
 * Cleanup result for a disposable effect. When the effect leaves composition or restarts, it
 * removes the observer from the owner's lifecycle and then asks the view model to cancel the
 * nearby selection.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel

class JobListObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val viewModel: JobListViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        viewModel.cancelNearbySelection()
    }
}
