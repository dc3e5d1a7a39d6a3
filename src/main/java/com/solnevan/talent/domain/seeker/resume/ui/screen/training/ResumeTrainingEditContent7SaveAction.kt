/*
 * Packages the training form's save inputs as a function object. The constructor stores the id,
 * the view model and each field's state holder, and invoke passes them unchanged to handleSave.
 * Because it implements () -> Unit, an instance can be given directly as an onClick callback.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/**
 * 保存按钮点击回调：delegate 到 [handleSave]。
 */
internal class ResumeTrainingEditContent7SaveAction(
    private val trainingId: Int,
    private val viewModel: ResumeViewModel,
    private val organization: MutableState<String>,
    private val course: MutableState<String>,
    private val startDate: MutableState<String>,
    private val isCurrent: MutableIntState,
    private val endDate: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val certificate: MutableState<String>,
    private val description: MutableState<String>,
) : () -> Unit {
    /**
     * Every click calls handleSave with the same stored holders rather than values captured at
     * construction.
     */
    override fun invoke() = handleSave(
        trainingId = trainingId,
        viewModel = viewModel,
        organization = organization,
        course = course,
        startDate = startDate,
        isCurrent = isCurrent,
        endDate = endDate,
        errorMessage = errorMessage,
        certificate = certificate,
        description = description,
    )
}
