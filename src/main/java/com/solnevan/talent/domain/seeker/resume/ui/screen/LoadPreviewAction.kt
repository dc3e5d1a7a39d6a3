/*
 * Exposes ResumePreviewViewModel.load as a () -> Unit value, and each invocation calls load once.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumePreviewViewModel

internal class LoadPreviewAction(private val viewModel: ResumePreviewViewModel) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.load()
    }
}
