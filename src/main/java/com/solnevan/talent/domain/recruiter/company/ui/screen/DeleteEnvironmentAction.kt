/*
 * A callable that asks the view model to delete one fixed CompanyEnvironment photo each time it is
 * invoked.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import com.solnevan.talent.domain.common.company.model.CompanyEnvironment
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel

private class DeleteEnvironmentAction(
    private val viewModel: CompanyInfoViewModel,
    private val photo: CompanyEnvironment,
) : () -> Unit {
    /**
     * Repeated calls send the same delete request for the captured photo.
     */
    override fun invoke() { viewModel.deleteEnvironment(photo) }
}
