/*
 * Adapts the suspend method navigateAfterCompanySelected into a bound function object taking the
 * next-step string; invoke suspends in the view model's method until its refresh and navigation
 * finish.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RecruiterRegisterViewModelCompanyActions3(receiver: Any?) :
    FunctionReferenceImpl(
        2,
        receiver,
        RecruiterRegisterViewModel::class.java,
        "navigateAfterCompanySelected",
        "navigateAfterCompanySelected(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0,
    ),
    suspend (String) -> Any? {
    override suspend fun invoke(p1: String) {
        (this.receiver as RecruiterRegisterViewModel).navigateAfterCompanySelected(p1)
    }
}
