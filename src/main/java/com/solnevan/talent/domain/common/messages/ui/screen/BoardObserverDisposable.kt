/*
 * Ends the extension-board watch when the Compose effect is disposed, sharing the board and
 * listener refs with ExtensionBoardLifecycleCallback so both act on the same state.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult
import androidx.fragment.app.FragmentManager
import kotlin.jvm.internal.Ref

@Suppress("ComplexMethod", "CyclomaticComplexMethod")
internal class BoardObserverDisposable(
    private val fragmentManager: FragmentManager,
    private val callback: ExtensionBoardLifecycleCallback,
    private val observedBoard: Ref.ObjectRef<ViewGroup>,
    private val layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>
) : DisposableEffectResult {
    override fun dispose() {
        detachBoardObserver(observedBoard, layoutListener)
        // Unregistering stops later fragment views from attaching a new listener after disposal.
        fragmentManager.unregisterFragmentLifecycleCallbacks(callback)
    }
}
