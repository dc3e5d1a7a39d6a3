package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

/**
 * Lazy-list item content that draws items[index] as an action row and reports that attachment when
 * clicked.
 */
class ChatResumeAttachmentItemContent(
    private val items: List<ResumeAttachmentItem>,
    private val onAttachmentClick: (ResumeAttachmentItem) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, `$composer`: Composer, `$changed`: Int) {
        sourceInformation(`$composer`, "C178@8826L22:LazyDsl.kt#428nma")
        var dirty = `$changed`
        // Scope and index are checked only when the caller left their state undetermined. The
        // results feed the skip decision.
        if ((`$changed` and 0x06) == 0) {
            dirty = dirty or if (`$composer`.changed(scope)) 0x04 else 0x02
        }
        if ((`$changed` and 0x30) == 0) {
            dirty = dirty or if (`$composer`.changed(index)) 0x20 else 0x10
        }
        // The body runs unless neither scope nor index changed and skipping is allowed. Otherwise
        // the group is skipped.
        if (`$composer`.shouldExecute((dirty and 0x93) != 0x92, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val attachment = items[index]
            `$composer`.startReplaceGroup(921119055)
            sourceInformation(`$composer`, "C*195@6828L61,195@6756L133:ChatFlowDialogs.kt#pduugy")
            val fileName = attachment.fileName
            // Blank file names fall back to a generic label.
            val label = if (fileName.isBlank()) "附件简历" else fileName
            `$composer`.startReplaceGroup(-1909946900)
            sourceInformation(`$composer`, "CC(remember):ChatFlowDialogs.kt#9igjgp")
            // Unlike the job rows, the attachment is compared with changed, which uses equals. An
            // equal but new attachment keeps the old handler, which still holds the earlier
            // object.
            val invalid = `$composer`.changed(onAttachmentClick) or `$composer`.changed(attachment)
            var onClick = `$composer`.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = ResumeAttachmentItemClick(onAttachmentClick, attachment)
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
