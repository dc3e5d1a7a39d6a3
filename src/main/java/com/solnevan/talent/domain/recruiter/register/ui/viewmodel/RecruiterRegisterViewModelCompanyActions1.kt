/*
 * Adapts RecruiterRegisterViewModel.launchSave into a bound one-argument function object: invoke
 * casts the stored receiver to the view model and hands it the suspend block.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RecruiterRegisterViewModelCompanyActions1(receiver: Any?) :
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
