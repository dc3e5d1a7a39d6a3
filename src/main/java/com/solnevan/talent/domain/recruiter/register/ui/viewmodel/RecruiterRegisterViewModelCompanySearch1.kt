/*
 * Bound function object for RecruiterRegisterViewModel.showError: invoke casts its receiver to the
 * view model and forwards the error message unchanged.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RecruiterRegisterViewModelCompanySearch1(receiver: Any?) :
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
