/*
 * Adapts a view model into a no-argument function object; each invocation asks that view model to
 * load its media list.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

// Bound reference to ResumeViewModel.loadMediaList.
internal class MediaListLoader(
    private val viewModel: ResumeViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadMediaList()
    }
}
