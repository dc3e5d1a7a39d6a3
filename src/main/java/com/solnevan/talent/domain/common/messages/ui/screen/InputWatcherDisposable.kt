/*
 * Undoes the input watch on disposal: removes the watcher from the edit text last stored in the
 * shared ref, then unregisters the callback that attaches it to new fragment views.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.widget.EditText
import androidx.compose.runtime.DisposableEffectResult
import androidx.fragment.app.FragmentManager
import kotlin.jvm.internal.Ref

@Suppress("ComplexMethod", "CyclomaticComplexMethod")
internal class InputWatcherDisposable(
    private val watchedEditText: Ref.ObjectRef<EditText>,
    private val watcher: InputTextWatcher,
    private val fragmentManager: FragmentManager,
    private val callback: InputWatcherLifecycleCallback
) : DisposableEffectResult {
    override fun dispose() {
        // A null ref means no edit text was captured, so removal is skipped.
        watchedEditText.element?.let { editText ->
            editText.removeTextChangedListener(watcher)
        }
        fragmentManager.unregisterFragmentLifecycleCallbacks(callback)
    }
}
