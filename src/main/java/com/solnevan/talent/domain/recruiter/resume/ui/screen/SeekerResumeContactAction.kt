/*
 * Adapts the view model into a plain click callback; each invocation forwards to onContactClick
 * once.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel

internal class SeekerResumeContactAction(
    private val viewModel: SeekerResumeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onContactClick()
    }
}
