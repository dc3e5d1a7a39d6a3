/*
 * Attaches the shared InputTextWatcher to the input field each time the matching conversation
 * fragment creates its view. It records the field in the shared ref so InputWatcherDisposable can
 * remove the watcher later.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.rong.imkit.conversation.ConversationFragment
import kotlin.jvm.internal.Ref

internal class InputWatcherLifecycleCallback(
    private val containerId: Int,
    private val watchedEditText: Ref.ObjectRef<EditText>,
    private val watcher: InputTextWatcher
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        // Fragments of other types or containers are ignored.
        if (f is ConversationFragment && f.id == containerId) {
            attachInputWatcher(
                watchedEditText = watchedEditText,
                watcher = watcher,
                fragment = f
            )
        }
    }
}
