/*
 * On disposal, records a perf mark naming the container and target, then tells ImHostViewCache
 * that the chat host for this target is hidden.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.fragment.app.FragmentActivity
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import com.solnevan.talent.domain.common.messages.ui.imkit.ImHostViewCache

@Suppress("ComplexMethod", "CyclomaticComplexMethod")
internal class ChatHostDisposeEffect(
    private val containerId: Int,
    private val targetId: String,
    private val activity: FragmentActivity
) : DisposableEffectResult {
    override fun dispose() {
        MessagePerfTrace.mark("chat_fragment_hide", "id=$containerId target=$targetId")
        // The cache key comes from targetId alone, not from containerId.
        ImHostViewCache.onHostHidden(
            ImHostViewCache.chatKey(targetId),
            activity
        )
    }
}
