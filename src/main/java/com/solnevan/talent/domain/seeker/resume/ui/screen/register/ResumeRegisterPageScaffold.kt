/*
 * Builds the shared frame for each step of the resume registration flow. It shows a top bar with a
 * back button and optional actions, a bottom button whose enabled state is checked per step, and a
 * temporary message overlay, all driven by the view model's collected state. Both the system back
 * press and the top bar button route through viewModel.back together with the caller's onBack. Two
 * effect composables take picker results that arrive as strings, push them into the view model,
 * and then call a consumed callback.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

val registerRed = Color(0xFFFC5743)

val registerBg: Color
    @Composable get() = AppColor.bgCard

val registerLine: Color
    @Composable get() = AppColor.line

/**
 * Steps not listed here always allow the next button. For example, a fullname of "  " trims to
 * empty and returns false; an educationId of 0 returns false and 1 returns true; Identity also
 * needs a non-blank liveCityName.
 */
private fun canClickRegisterNext(state: RegisterUiState, step: RegisterStep): Boolean {
    return when (step) {
        RegisterStep.Basic -> state.fullname.trim().isNotEmpty() && state.gender != null
        RegisterStep.Identity -> state.identityType != null && state.jobStatus != null && state.liveCityName.isNotBlank()
        RegisterStep.EduDegree -> state.educationId > 0
        RegisterStep.Job -> state.workJobId > 0
        RegisterStep.Company -> state.companyKeyword.trim().isNotEmpty()
        RegisterStep.Skills -> state.selectedSkills.isNotEmpty()
        RegisterStep.Intention -> state.intentionCityId > 0 && state.intentionJobIds.isNotEmpty()
        else -> true
    }
}

/**
 * Passing null for bottomText removes the bottom bar entirely. Omitting bottomEnabled falls back
 * to the per-step check in canClickRegisterNext for this step.
 */
@Composable
fun ResumeRegisterPageScaffold(
    step: RegisterStep,
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
    bottomText: String? = stepButton(step),
    bottomEnabled: (RegisterUiState) -> Boolean = { state -> canClickRegisterNext(state, step) },
    onBottomClick: (RegisterUiState) -> Unit = {},
    topActions: @Composable RowScope.(RegisterUiState) -> Unit = {},
    content: @Composable BoxScope.(RegisterUiState) -> Unit,
) {
    val state by viewModel.state.collectAsState()

    // Dismiss the toast message after a short delay.
    LaunchedEffect(state.message) {
        // The effect is keyed on the message, so a new message cancels the pending delay and gets
        // its own full 1800 ms before it is consumed.
        if (state.message != null) {
            delay(1800)
            viewModel.consumeMessage()
        }
    }

    // The system back press and the top bar button share this one call, so any step-back logic in
    // viewModel.back applies to both.
    BackHandler { viewModel.back(onBack) }

    // Show only the background until registration data is ready.
    if (!state.registrationReady) {
        Box(Modifier.fillMaxSize().background(registerBg))
        // Returning early skips the Scaffold, the bottom button and the message overlay, but the
        // BackHandler registered above stays active.
        return
    }

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                    .height(40.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                AppBackButton(onClick = { viewModel.back(onBack) })
                // The weighted spacer pushes topActions to the right edge of the bar.
                Spacer(Modifier.weight(1f))
                topActions(state)
            }
        },
        bottomBar = {
            bottomText?.let { text ->
                RegisterBottomButton(
                    text = text,
                    loading = state.loading,
                    enabled = bottomEnabled(state),
                    onClick = { onBottomClick(state) },
                )
            }
        },
        containerColor = registerBg,
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The message is drawn after the content, so it appears on top of it at the bottom
            // center.
            content(state)
            state.message?.let { message ->
                Text(
                    text = message,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 24.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color(0xCC000000))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = Color.White,
                    fontSize = AppTypography.size13,
                )
            }
        }
    }
}

@Composable
fun ResumeRegisterLiveCityResultEffect(
    viewModel: ResumeRegisterViewModel,
    selectedLiveCityId: String?,
    selectedLiveCityName: String?,
    selectedLiveProvinceId: String?,
    onConsumed: () -> Unit,
) {
    LaunchedEffect(selectedLiveCityId, selectedLiveCityName, selectedLiveProvinceId) {
        // A null or non-numeric city id sets nothing, and onConsumed is not called. The province
        // id falls back to 0 and the name falls back to an empty string, so inputs of "12", "A"
        // and null give setLiveCitySelection(12, 0, "A").
        val id = selectedLiveCityId?.toIntOrNull()
        if (id != null) {
            viewModel.setLiveCitySelection(
                cityId = id,
                provinceId = selectedLiveProvinceId?.toIntOrNull() ?: 0,
                cityName = selectedLiveCityName.orEmpty(),
            )
            onConsumed()
        }
    }
}

@Composable
fun ResumeRegisterIntentionResultEffect(
    viewModel: ResumeRegisterViewModel,
    selectedIntentionCityId: String?,
    selectedIntentionCityName: String?,
    selectedIntentionJobIds: String?,
    selectedIntentionJobNames: String?,
    onIntentionCityConsumed: () -> Unit,
    onIntentionJobConsumed: () -> Unit,
) {
    // City and job results are handled by separate effects with separate keys, so each is applied
    // and consumed on its own.
    LaunchedEffect(selectedIntentionCityId, selectedIntentionCityName) {
        val id = selectedIntentionCityId?.toIntOrNull()
        if (id != null) {
            viewModel.setIntentionCitySelection(cityId = id, cityName = selectedIntentionCityName.orEmpty())
            onIntentionCityConsumed()
        }
    }

    LaunchedEffect(selectedIntentionJobIds, selectedIntentionJobNames) {
        // Only a null value skips this step. The ids string is passed to the view model unparsed,
        // so even an empty string is applied and then consumed.
        if (selectedIntentionJobIds != null) {
            viewModel.applyIntentionJobSelection(
                ids = selectedIntentionJobIds,
                names = selectedIntentionJobNames.orEmpty(),
            )
            onIntentionJobConsumed()
        }
    }
}
