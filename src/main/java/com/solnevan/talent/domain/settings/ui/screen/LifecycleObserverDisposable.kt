/*
 * Lets a Compose DisposableEffect undo a lifecycle observer registration when the effect is
 * disposed.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // The observer is never added here, so the caller must register it before returning this
        // result.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
