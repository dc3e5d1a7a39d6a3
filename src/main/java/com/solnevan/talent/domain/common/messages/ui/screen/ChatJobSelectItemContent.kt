package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnevan.talent.domain.common.messages.model.ChatJobOption

/**
 * Lazy-list item content that draws items[index] as an action row and reports that job when
 * clicked.
 */
class ChatJobSelectItemContent(
    private val items: List<ChatJobOption>,
    private val onJobClick: (ChatJobOption) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, `$composer`: Composer, `$changed`: Int) {
        sourceInformation(`$composer`, "C178@8826L22:LazyDsl.kt#428nma")
        var dirty = `$changed`
        // Scope and index are checked only when the caller left their state undetermined. The
        // results drive the skip decision below.
        if ((`$changed` and 0x06) == 0) {
            dirty = dirty or if (`$composer`.changed(scope)) 0x04 else 0x02
        }
        if ((`$changed` and 0x30) == 0) {
            dirty = dirty or if (`$composer`.changed(index)) 0x20 else 0x10
        }
        // The body runs unless neither scope nor index changed and skipping is allowed. Otherwise
        // the whole group is skipped.
        if (`$composer`.shouldExecute((dirty and 0x93) != 0x92, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val job = items[index]
            `$composer`.startReplaceGroup(1761586662)
            sourceInformation(`$composer`, "C*129@4751L19,129@4702L68:ChatFlowDialogs.kt#pduugy")
            val label = job.selectLabel
            `$composer`.startReplaceGroup(1026658220)
            sourceInformation(`$composer`, "CC(remember):ChatFlowDialogs.kt#9igjgp")
            // The handler is rebuilt when the callback or the job instance changes.
            // changedInstance compares identity, so a new job object that is equal still triggers
            // a rebuild.
            val invalid = `$composer`.changed(onJobClick) or `$composer`.changedInstance(job)
            var onClick = `$composer`.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = ChatJobSelectItemClick(onJobClick, job)
                `$composer`.updateRememberedValue(onClick)
            }
            `$composer`.endReplaceGroup()
            ChatBottomSheetActionRow(label, onClick as () -> Unit, `$composer`, 0)
            `$composer`.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        `$composer`.skipToGroupEnd()
    }
}
