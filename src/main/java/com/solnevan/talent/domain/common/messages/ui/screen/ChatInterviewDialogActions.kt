/*
 * Draws the two buttons of the interview dialog row: a cancel button that calls onDismiss, and a
 * send button that validates the shared form state and hands a built InterviewFormValue to
 * onConfirm. While isSubmitting is true, both buttons are disabled and the send label changes. The
 * MutableState fields are read only when send is clicked, so the handler sees the latest values
 * the user entered.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormPolicy
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormValue

internal class ChatInterviewDialogActions(
    private val onDismiss: () -> Unit,
    private val isSubmitting: Boolean,
    private val onConfirm: (InterviewFormValue?) -> Unit,
    private val interviewType: MutableState<Int>,
    private val interviewTime: MutableState<Long>,
    private val contactName: MutableState<String>,
    private val contactMobile: MutableState<String>,
    private val interviewAddress: MutableState<String>,
    private val remark: MutableState<String>,
) {
    @Composable
    fun invoke(scope: RowScope) = with(scope) {
        ChatDialogButton("取消", onDismiss, !isSubmitting, false)
        val text = when {
            isSubmitting -> "发送中..."
            else -> "发送"
        }
        // The handler is keyed only on onConfirm. It still sees current input because it reads the
        // state holders at click time instead of capturing their values.
        val onClick: () -> Unit = remember(onConfirm) {
            {
                val dto = InterviewFormPolicy.validate(
                    interviewType.value,
                    interviewTime.value,
                    contactName.value,
                    contactMobile.value
                )
                // A non-null validation result is shown as a toast, and nothing is submitted.
                if (dto != null) {
                    AppToast.show(dto)
                } else {
                    // Name, mobile and remark are trimmed, and submitAddress picks the address
                    // based on the interview type.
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
        }
        ChatDialogButton(text, onClick, !isSubmitting, true)
    }
}
