/*
 * Wraps launchSave as a bound function over a suspend block; invoke casts the receiver to
 * RecruiterRegisterViewModel, which runs the block with the loading flag raised.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RecruiterRegisterViewModelVerifyActions1(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        RecruiterRegisterViewModel::class.java,
        "launchSave",
        "launchSave(Lkotlin/jvm/functions/Function1;)V",
        0,
    ),
    Function1<suspend () -> Unit, Any?> {
    override fun invoke(p0: suspend () -> Unit) {
        (this.receiver as RecruiterRegisterViewModel).launchSave(p0)
    }
}
