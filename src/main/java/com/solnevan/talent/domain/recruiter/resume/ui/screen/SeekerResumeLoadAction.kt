/*
 * Adapts the view model into a callback; each invocation asks it to load the resume.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel

internal class SeekerResumeLoadAction(
    private val viewModel: SeekerResumeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
