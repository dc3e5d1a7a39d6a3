/*
 * Wraps the view model call that opens creating or joining a company from the company-management
 * page as a no-argument click handler.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel

/** 从公司管理页打开新建或加入公司。 */
internal class OpenNewOrJoinCompanyAction(
    private val viewModel: RecruiterRegisterViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openNewOrJoinCompanyFromCompanyManage()
    }
}
