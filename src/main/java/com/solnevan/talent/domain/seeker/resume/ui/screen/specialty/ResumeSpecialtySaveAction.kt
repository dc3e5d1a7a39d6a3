/*
 * A no-argument callback holding the view model plus content and error-message state, passing all
 * three to handleSave each time it runs.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.specialty

import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

internal class ResumeSpecialtySaveAction(
    private val viewModel: ResumeViewModel,
    private val content: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        handleSave(viewModel, content, errorMessage)
    }
}
