/*
 * Wraps the view model's openPersonalCertify call in a no-argument function object, usable
 * wherever a () -> Unit callback is expected.
 */
package com.solnevan.talent.domain.common.qualification.ui.screen

import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationViewModel

internal class UserQualificationOpenPersonalCertify(
    private val viewModel: UserQualificationViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openPersonalCertify()
    }
}
