/*
 * Adapts the view model's refresh call into a no-argument function object that can be passed as a
 * callback.
 */
package com.solnevan.talent.domain.common.qualification.ui.screen

import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationViewModel

internal class UserQualificationRefresh(
    private val viewModel: UserQualificationViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
