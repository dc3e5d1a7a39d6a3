/*
 * Shows the job-intention step of resume registration in the shared page scaffold, with the bottom
 * button calling viewModel.nextIntention(). Picker results arrive as nullable id and name strings
 * and are handed, with their consumed callbacks, to ResumeRegisterIntentionResultEffect. Opening a
 * picker sends the current selection out through onPickIntentionCity or onPickIntentionJob.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable

@Composable
fun ResumeRegisterIntentionPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
    intentionCityId: String?,
    intentionCityName: String?,
    intentionJobIds: String?,
    intentionJobNames: String?,
    onIntentionCityConsumed: () -> Unit,
    onIntentionJobConsumed: () -> Unit,
    onPickIntentionCity: (String) -> Unit,
    onPickIntentionJob: (String, String) -> Unit,
) {
    ResumeRegisterIntentionResultEffect(
        viewModel = viewModel,
        selectedIntentionCityId = intentionCityId,
        selectedIntentionCityName = intentionCityName,
        selectedIntentionJobIds = intentionJobIds,
        selectedIntentionJobNames = intentionJobNames,
        onIntentionCityConsumed = onIntentionCityConsumed,
        onIntentionJobConsumed = onIntentionJobConsumed,
    )
    // Selections are sent to the pickers as strings: city id 12 becomes "12" and id 0 becomes "",
    // while job ids [3, 7] become "3,7", with the names joined the same way.
    ResumeRegisterPageScaffold(
        step = RegisterStep.Intention,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { viewModel.nextIntention() },
    ) { state ->
        RegisterIntentionEntryStep(
            state = state,
            vm = viewModel,
            // A non-positive city id means no city was chosen yet.
            onPickCity = { onPickIntentionCity(state.intentionCityId.takeIf { it > 0 }?.toString().orEmpty()) },
            onPickJob = { onPickIntentionJob(state.intentionJobIds.joinToString(","), state.intentionJobNames.joinToString(",")) },
        )
    }
}
