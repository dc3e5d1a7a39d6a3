/*
 * Adapts the view model into a no-argument callback that toggles the favourite state on each call.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel

private class SeekerResumeFavoriteToggle(
    private val viewModel: SeekerResumeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite()
    }
}
