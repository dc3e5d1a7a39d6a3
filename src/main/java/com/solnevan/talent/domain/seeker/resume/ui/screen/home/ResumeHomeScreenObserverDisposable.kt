/*
 * Removes a lifecycle observer from its owner when the Compose DisposableEffect that returns this
 * object leaves composition.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumeHomeScreenObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    override fun dispose() {
        // Without this removal the owner would keep the observer registered after the screen is
        // gone.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
