/*
 * Switches the conversation input to voice mode each time the collected flow emits. It looks up
 * the conversation fragment in the container and prefers clicking the library's own voice toggle,
 * so the UI follows its usual path.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.view.View
import androidx.fragment.app.FragmentActivity
import io.rong.imkit.R
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.conversation.extension.InputMode
import kotlinx.coroutines.flow.FlowCollector

@Suppress("ComplexMethod", "CyclomaticComplexMethod")
internal class VoiceInputToggleCollector(
    private val activity: FragmentActivity,
    private val containerId: Int
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val fragment = activity
            .supportFragmentManager
            .findFragmentById(containerId) as? ConversationFragment
            ?: return
        // With no fragment or no extension, the signal is dropped.
        val rongExtension = fragment.rongExtension ?: return
        val voiceToggle = fragment.view?.findViewById<View>(R.id.input_panel_voice_toggle)
        // Fall back to switching the input mode directly when the toggle view is missing or ignores the click.
        if (voiceToggle?.performClick() != true) {
            // The board is collapsed before the mode change.
            rongExtension.collapseExtension()
            rongExtension.updateInputMode(
                InputMode.VoiceInput,
                true
            )
        }
    }
}
