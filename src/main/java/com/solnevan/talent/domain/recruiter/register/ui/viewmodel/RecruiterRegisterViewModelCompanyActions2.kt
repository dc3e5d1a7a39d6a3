/*
 * Adapts RecruiterRegisterViewModel.showError into a bound one-argument function object whose
 * invoke casts the stored receiver to the view model and passes the message on.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RecruiterRegisterViewModelCompanyActions2(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        RecruiterRegisterViewModel::class.java,
        "showError",
        "showError(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    override fun invoke(p0: String) {
        (this.receiver as RecruiterRegisterViewModel).showError(p0)
    }
}
