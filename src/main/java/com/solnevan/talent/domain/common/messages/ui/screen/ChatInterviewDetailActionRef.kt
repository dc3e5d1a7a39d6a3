/*
 * Exposes a bound reference to ChatInterviewDetailViewModel.onActionClick as a one-argument
 * function, so callers can pass an InterviewAvailableAction handler without writing a lambda.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChatInterviewDetailActionRef(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        ChatInterviewDetailViewModel::class.java,
        "onActionClick",
        "onActionClick(Lcom/solnevan/talent/domain/common/messages/model/InterviewAvailableAction;)V",
        0,
    ),
    Function1<InterviewAvailableAction, Any?> {
    /**
     * The receiver is cast on each call, so a receiver that is not the view model fails here, not
     * at construction.
     */
    public override fun invoke(p0: InterviewAvailableAction) {
        ((this.receiver) as ChatInterviewDetailViewModel).onActionClick(p0)
    }
}
