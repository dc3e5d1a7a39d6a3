package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormPolicy
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormValue

/**
 * Row content for the interview dialog: a dismiss button and a confirm button that validates the
 * form before it calls onConfirm.
 */
internal class ChatInterviewDialogActions(
    private val onDismiss: () -> Unit,
    private val isSubmitting: Boolean,
    private val onConfirm: (InterviewFormValue?) -> Unit,
    private val interviewType: MutableState<Int?>,
    private val interviewTime: MutableState<Long>,
    private val contactName: MutableState<String>,
    private val contactMobile: MutableState<String>,
    private val interviewAddress: MutableState<String?>,
    private val remark: MutableState<String>,
) : (RowScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: RowScope, `$composer`: Composer, `$changed`: Int) {
        var tmpBufferInt__changed = `$changed`
        sourceInformation(`$composer`, "C283@10241L75,286@10434L1089,284@10329L1282:ChatFlowDialogs.kt#pduugy")
        // Ask the composer whether scope changed only when the caller left that undetermined, and
        // record the answer in the flags.
        if ((tmpBufferInt__changed and 0x06) == 0) {
            tmpBufferInt__changed = tmpBufferInt__changed or if (`$composer`.changed(scope)) 0x04 else 0x02
        }
        // Nothing to redraw when the scope is unchanged and recomposition may be skipped.
        if ((tmpBufferInt__changed and 0x13) == 0x12 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(653373644, tmpBufferInt__changed, -1, "com.solnevan.talent.domain.common.messages.ui.screen.ChatInterviewDialog.<anonymous> (ChatFlowDialogs.kt:283)")
        }
        val scopeFlags = tmpBufferInt__changed and 0x0E
        // Both buttons get !isSubmitting as their enabled flag, so they switch on and off together
        // with the submit state.
        ChatDialogButton(
            scope,
            "取消",
            onDismiss,
            !isSubmitting,
            false,
            `$composer`,
            scopeFlags or 0x30,
            8
        )
        val text = when {
            isSubmitting -> "发送中..."
            else -> "发送"
        }
        `$composer`.startReplaceGroup(-370005979)
        sourceInformation(`$composer`, "CC(remember):ChatFlowDialogs.kt#9igjgp")
        // The click lambda is rebuilt only when onConfirm changes. It reads the MutableState
        // values at click time, so field edits never need a new lambda.
        val onConfirmChanged = `$composer`.changed(onConfirm)
        var onClick = `$composer`.rememberedValue()
        if (onConfirmChanged || onClick === Composer.Empty) {
            // A non-null result from validate is shown as a toast and onConfirm is not called. A
            // null result sends the form.
            onClick = {
                val dto = InterviewFormPolicy.validate(
                    interviewType.value,
                    interviewTime.value,
                    contactName.value,
                    contactMobile.value
                )
                if (dto != null) {
                    AppToast.show(dto)
                } else {
                    // Name, mobile and remark are trimmed. The address passes through
                    // submitAddress together with the type, so what is sent depends on
                    // interviewType.
                    onConfirm(
                        InterviewFormValue(
                            interviewType.value,
                            interviewTime.value,
                            InterviewFormPolicy.submitAddress(
                                interviewType.value,
                                interviewAddress.value
                            ),
                            contactName.value.trim(),
                            contactMobile.value.trim(),
                            remark.value.trim()
                        )
                    )
                }
            }
            `$composer`.updateRememberedValue(onClick)
        }
        `$composer`.endReplaceGroup()
        ChatDialogButton(
            scope,
            text,
            onClick as () -> Unit,
            !isSubmitting,
            true,
            `$composer`,
            scopeFlags or 0x6000,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
