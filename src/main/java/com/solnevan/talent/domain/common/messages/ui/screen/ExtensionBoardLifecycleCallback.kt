/*
 * Keeps a layout listener on the extension board of one conversation fragment in step with that
 * fragment's view lifecycle. The fragment manager calls in as views are created and destroyed.
 * Attach and detach write the board and listener into shared refs, which BoardObserverDisposable
 * later clears.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.rong.imkit.conversation.ConversationFragment
import kotlin.jvm.internal.Ref

@Suppress("CyclomaticOperator")
internal class ExtensionBoardLifecycleCallback(
    private val containerId: Int,
    private val observedBoard: Ref.ObjectRef<ViewGroup>,
    private val layoutListener: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        // Only a ConversationFragment in this container counts, and other fragments hosted by the
        // same manager are ignored.
        if (f is ConversationFragment && f.id == containerId) {
            attachBoardObserver(
                observedBoard = observedBoard,
                layoutListener = layoutListener,
                fragment = f
            )
        }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        if (f is ConversationFragment && f.id == containerId) {
            detachBoardObserver(observedBoard, layoutListener)
        }
    }
}
