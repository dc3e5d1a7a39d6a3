/*
 * Bound Int-taking function for saveLastSelectedVerifyType; invoke casts the stored receiver to
 * RecruiterRegisterViewModel and passes the verify type, which is saved to prefs and data.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RecruiterRegisterViewModelRefreshRegisterStateForSelectedCompany2(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        RecruiterRegisterViewModel::class.java,
        "saveLastSelectedVerifyType",
        "saveLastSelectedVerifyType(I)V",
        0,
    ),
    Function1<Int, Any?> {
    override fun invoke(p1: Int) {
        (this.receiver as RecruiterRegisterViewModel).saveLastSelectedVerifyType(p1)
    }
}
