/*
 * Returned as a DisposableEffect result, it detaches the given lifecycle observer from the back
 * stack entry when the effect leaves composition.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry

internal class RecruiterJobObserverDisposer2(
    private val entry: NavBackStackEntry,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        entry.lifecycle.removeObserver(observer)
    }
}
