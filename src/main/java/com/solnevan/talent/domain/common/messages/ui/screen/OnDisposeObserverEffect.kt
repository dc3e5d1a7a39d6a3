/*
 * Builds the disposal result for a Compose DisposableEffect, which removes the given observer from
 * this owner's lifecycle when disposed.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private fun LifecycleOwner.OnDisposeObserverEffect(observer: LifecycleEventObserver): DisposableEffectResult {
    return object : DisposableEffectResult {
        override fun dispose() {
            // The label points at the receiving owner, because plain this here is the anonymous
            // object.
            this@OnDisposeObserverEffect.lifecycle.removeObserver(observer)
        }
    }
}
