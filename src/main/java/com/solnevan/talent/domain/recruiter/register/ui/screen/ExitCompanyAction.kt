/*
 * Binds one company item to the exit callback as a no-argument click handler that forwards that
 * item to onExitCompany.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyItem

/** 退出公司。 */
internal class ExitCompanyAction(
    private val onExitCompany: (ManageCompanyItem) -> Unit,
    private val item: ManageCompanyItem,
) : () -> Unit {
    override fun invoke() =
        onExitCompany(item)
}
