/*
 * Serves as the cleanup result of a Compose DisposableEffect. When the effect leaves composition
 * or restarts, it removes the given observer from the owner's lifecycle, so that observer stops
 * getting events.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PushSettingsLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
