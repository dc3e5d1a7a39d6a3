/*
 * Attaches a quick-phrase panel to the conversation screen hosted in a given container, driving it
 * from Compose while the panel itself lives in the fragment's own views. A fragment lifecycle
 * callback, plus an immediate check for an already-created view, calls bindPanel. bindPanel wires
 * the list, buttons and touch listeners, and keeps two flags: phrase panel open and SDK board
 * active. Every change to those flags ends in applyEntryState, which maps one
 * QuickPhraseEntryState onto the visibility of the panel and its two entry buttons. On dispose the
 * panel is reset, the board observer removed and the callbacks unregistered.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.messages.model.QuickPhrase

import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.RongExtensionViewModel
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel

import kotlin.jvm.internal.Ref

@Composable
fun ChatQuickPhrasePanelBinder(
    activity: FragmentActivity,
    containerId: Int,
    phrases: List<QuickPhrase>,
    onLoadPhrases: () -> Unit,
    onSendPhrase: (String) -> Unit,
    onAddPhrase: () -> Unit,
    onManagePhrases: () -> Unit,
    isRecommendLocked: Boolean,
) {
    // Callbacks are read through rememberUpdatedState so the long-lived view listeners always call
    // the newest lambdas without rebinding; only a new containerId or isRecommendLocked rebuilds
    // the binding.
    val currentOnLoad by rememberUpdatedState(onLoadPhrases)
    val currentOnSend by rememberUpdatedState(onSendPhrase)
    val currentOnAdd by rememberUpdatedState(onAddPhrase)
    val currentOnManage by rememberUpdatedState(onManagePhrases)

    val adapter = remember { QuickPhrasePanelAdapter() }
    // Runs after every successful recomposition, so the shared adapter follows the latest phrases
    // list even though bindPanel is not rerun.
    SideEffect { adapter.submit(phrases) }

    // Changing either key disposes the old binding (reset, observer removal, callback
    // unregistration) before this block binds again.
    DisposableEffect(containerId, isRecommendLocked) {
        val fragmentManager = activity.supportFragmentManager
        val cleanupFns = mutableListOf<() -> Unit>()
        // Holds the reset routine of the most recent binding so onDispose can reach it; it stays
        // null if no fragment view was ever bound.
        val resetTransientPanel = Ref.ObjectRef<(() -> Unit)>()

        fun unregisterObservers() {
            cleanupFns.forEach { it() }
            cleanupFns.clear()
        }

        fun bindPanel(fragment: ConversationFragment) {
            // bindPanel runs on both view creation and every resume, so earlier observers are
            // removed first to avoid stacking another LiveData observer on each resume.
            unregisterObservers()
            val root = fragment.view ?: return
            val extension = fragment.rongExtension ?: return

            // Locked shows the unclickable overlay and hides the chat panel; unlocked does the
            // reverse.
            val unclickablePanel = root.findViewById<View>(R.id.ll_panel_unclickable)
            unclickablePanel?.visibility = if (isRecommendLocked) View.VISIBLE else View.GONE

            val chatPanel = root.findViewById<View>(R.id.constraintLayout_chat_panel)
            chatPanel?.visibility = if (isRecommendLocked) View.GONE else View.VISIBLE

            extension.inputPanel?.setInputPanelStyle(InputPanel.InputStyle.STYLE_CONTAINER_EXTENSION)

            // Any missing required view ends binding silently; commonExpression is the only
            // optional one, and applyEntryState tolerates its absence.
            val container = root.findViewById<ViewGroup>(R.id.fr_extension) ?: return
            val msgLayout = container.findViewById<LinearLayout>(R.id.lin_msg) ?: return
            val changyongyu = container.findViewById<TextView>(R.id.btn_changyongyu) ?: return
            val commonExpression = container.findViewById<ImageView>(R.id.iv_common_expression)
            val listPhrases = container.findViewById<ListView>(R.id.list_content) ?: return

            listPhrases.overScrollMode = View.OVER_SCROLL_NEVER
            listPhrases.adapter = adapter

            // Starting from the view's current visibility keeps an open panel open across a resume
            // rebind. These two vars are shared by every closure below, so each binding has its
            // own pair.
            var isPhrasePanelOpen = msgLayout.visibility == View.VISIBLE
            var isSdkPanelActive = false
            // Because this routine clears both flags before choosing a state, it can only end in
            // Locked or Default, leaving the panel closed and the SDK board collapsed.
            resetTransientPanel.element = {
                resetPanelForHostHidden(
                    isPhrasePanelOpen = { isPhrasePanelOpen },
                    isSdkPanelActive = { isSdkPanelActive },
                    setPhrasePanelOpen = { isPhrasePanelOpen = it },
                    setSdkPanelActive = { isSdkPanelActive = it },
                    extension = extension,
                    isRecommendLocked = isRecommendLocked,
                    msgLayout = msgLayout,
                    changyongyu = changyongyu,
                    commonExpression = commonExpression,
                )
            }

            // The order of the when sets priority: with both flags true the phrase panel wins over
            // the SDK entry, and Locked overrides everything.
            fun syncEntryState() {
                applyEntryState(
                    state = when {
                        isRecommendLocked -> QuickPhraseEntryState.Locked
                        isPhrasePanelOpen -> QuickPhraseEntryState.PhrasePanel
                        isSdkPanelActive -> QuickPhraseEntryState.SdkActive
                        else -> QuickPhraseEntryState.Default
                    },
                    msgLayout = msgLayout,
                    changyongyu = changyongyu,
                    commonExpression = commonExpression,
                )
            }

            // The phrase flag is set before collapsing the extension; if that collapse makes the
            // board state emit false, the observer keeps the phrase panel open, because only a
            // true value closes it.
            fun showPhrasePanel() {
                isPhrasePanelOpen = true
                isSdkPanelActive = false
                currentOnLoad()
                extension.collapseExtension()
                syncEntryState()
            }

            fun hidePhrasePanel() {
                isPhrasePanelOpen = false
                syncEntryState()
            }

            val extensionViewModel = ViewModelProvider(fragment)[RongExtensionViewModel::class.java]
            // A null board state counts as not expanded.
            isSdkPanelActive = extensionViewModel.extensionBoardState.value == true
            // An expanding SDK board closes the phrase panel, so this observer never leaves both
            // showing.
            val extensionObserver = Observer<Boolean> { expanded ->
                isSdkPanelActive = expanded
                if (isSdkPanelActive) {
                    isPhrasePanelOpen = false
                }
                syncEntryState()
            }
            // Observing with viewLifecycleOwner drops the observer when the fragment view is
            // destroyed; the explicit removal covers rebinding while the view still lives.
            extensionViewModel.extensionBoardState.observe(fragment.viewLifecycleOwner, extensionObserver)
            cleanupFns.add { extensionViewModel.extensionBoardState.removeObserver(extensionObserver) }

            syncEntryState()

            // Loads phrases when a rebind finds the panel already open, since showPhrasePanel is
            // not called on that path.
            if (isPhrasePanelOpen && !isRecommendLocked) {
                currentOnLoad()
            }

            // Tapping a phrase only fills the input and puts the cursor at its end; sending goes
            // through onSendClick, which closes the panel first.
            adapter.onTextClick = { word ->
                extension.inputEditText?.apply {
                    setText(word)
                    setSelection(text?.length ?: 0)
                }
            }
            adapter.onSendClick = { word ->
                hidePhrasePanel()
                currentOnSend(word)
            }

            changyongyu.setOnClickListener {
                // The flag is refreshed from the actual visibility so the toggle matches what is
                // on screen even if the flag drifted.
                isPhrasePanelOpen = msgLayout.visibility == View.VISIBLE
                if (isPhrasePanelOpen) {
                    extension.collapseExtension()
                    hidePhrasePanel()
                } else {
                    showPhrasePanel()
                }
            }

            commonExpression?.setOnClickListener {
                showPhrasePanel()
            }
            container.findViewById<android.widget.TextView>(R.id.tv_add)?.setOnClickListener {
                currentOnAdd()
            }
            container.findViewById<android.widget.TextView>(R.id.tv_manager)?.setOnClickListener {
                currentOnManage()
            }

            // A touch on the message list or the input controls closes the phrase panel.
            val collapseUnifiedPanel = View.OnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    hidePhrasePanel()
                }
                // Returning false leaves the touch unconsumed, so scrolling, typing and button
                // clicks still proceed after the panel closes.
                false
            }
            // Each lookup may find nothing; a missing id just skips that view.
            root.findViewById<View>(io.rong.imkit.R.id.rc_message_list)?.setOnTouchListener(collapseUnifiedPanel)
            listPhrases.setOnTouchListener(collapseUnifiedPanel)
            container.findViewById<View>(io.rong.imkit.R.id.input_panel_emoji_btn)
                ?.setOnTouchListener(collapseUnifiedPanel)
            container.findViewById<View>(io.rong.imkit.R.id.input_panel_add_btn)
                ?.setOnTouchListener(collapseUnifiedPanel)
            container.findViewById<View>(io.rong.imkit.R.id.edit_btn)
                ?.setOnTouchListener(collapseUnifiedPanel)
        }

        val lifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?,
            ) {
                // Matching on id restricts binding to the fragment in this container; other
                // ConversationFragments in the activity are ignored.
                if (f is ConversationFragment && f.id == containerId) {
                    bindPanel(f)
                }
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f is ConversationFragment && f.id == containerId) {
                    bindPanel(f)
                }
            }
        }
        // Passing false limits callbacks to this manager's direct fragments, not nested child
        // fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)

        // The callbacks only fire on later events, so a fragment whose view already exists must be
        // bound here directly.
        val current = fragmentManager.findFragmentById(containerId)
        if (current is ConversationFragment && current.view != null) {
            bindPanel(current)
        }

        onDispose {
            // The reset runs first while the board observer is still attached; then observers and
            // callbacks are removed so the old binding gets no further events.
            resetTransientPanel.element?.invoke()
            unregisterObservers()
            fragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks)
        }
    }
}

/**
 * Each state sets all three views, so the result never depends on earlier visibility. For example,
 * SdkActive hides the panel and its text entry and shows the image entry.
 */
private fun applyEntryState(
    state: QuickPhraseEntryState,
    msgLayout: LinearLayout,
    changyongyu: TextView,
    commonExpression: ImageView?,
) {
    when (state) {
        QuickPhraseEntryState.Locked -> {
            msgLayout.visibility = View.GONE
            changyongyu.visibility = View.GONE
            commonExpression?.visibility = View.GONE
        }

        QuickPhraseEntryState.Default -> {
            msgLayout.visibility = View.GONE
            changyongyu.visibility = View.VISIBLE
            commonExpression?.visibility = View.GONE
        }

        QuickPhraseEntryState.SdkActive -> {
            msgLayout.visibility = View.GONE
            changyongyu.visibility = View.GONE
            commonExpression?.visibility = View.VISIBLE
        }

        QuickPhraseEntryState.PhrasePanel -> {
            msgLayout.visibility = View.VISIBLE
            changyongyu.visibility = View.VISIBLE
            commonExpression?.visibility = View.GONE
        }
    }
}

/**
 * The getters read the same variables the setters write, so after the first two steps both return
 * false.
 */
private inline fun resetPanelForHostHidden(
    isPhrasePanelOpen: () -> Boolean,
    isSdkPanelActive: () -> Boolean,
    setPhrasePanelOpen: (Boolean) -> Unit,
    setSdkPanelActive: (Boolean) -> Unit,
    extension: RongExtension,
    isRecommendLocked: Boolean,
    msgLayout: LinearLayout,
    changyongyu: TextView,
    commonExpression: ImageView?,
) {
    setPhrasePanelOpen(false)
    setSdkPanelActive(false)
    extension.collapseExtension()
    applyEntryState(
        state = when {
            isRecommendLocked -> QuickPhraseEntryState.Locked
            isPhrasePanelOpen() -> QuickPhraseEntryState.PhrasePanel
            isSdkPanelActive() -> QuickPhraseEntryState.SdkActive
            else -> QuickPhraseEntryState.Default
        },
        msgLayout = msgLayout,
        changyongyu = changyongyu,
        commonExpression = commonExpression,
    )
}
