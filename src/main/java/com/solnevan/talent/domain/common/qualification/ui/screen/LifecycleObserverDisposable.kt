/*
 * Acts as the cleanup result of a Compose disposable effect that registered a lifecycle observer.
 */
package com.solnevan.talent.domain.common.qualification.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Removes the same observer instance that was added, so it gets no lifecycle events after
        // disposal.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
