/*
 * Renders the basic-info step of resume registration, joining a city-pick result, a one-image
 * avatar picker and the shared step scaffold around a single ResumeRegisterViewModel.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker

@Composable
fun ResumeRegisterBasicPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
    onPickLiveCity: () -> Unit,
    // Despite their names, these carry the picked live city's id, its name and its province id
    // (null until a pick arrives), as ResumeRegisterNavGraph passes them.
    liveProvince: String?,
    liveCity: String?,
    liveDistrict: String?,
    onLiveCityConsumed: () -> Unit
) {
    // Read here because composition locals are only reachable during composition; the picker
    // callback runs later and reuses this captured context.
    val context = LocalContext.current
    ResumeRegisterLiveCityResultEffect(
        viewModel,
        liveProvince,
        liveCity,
        liveDistrict,
        onLiveCityConsumed
    )

    // A cancelled or empty pick gives no uri, so no upload starts; otherwise only the first
    // selected image is uploaded.
    val avatarPicker = rememberMatissePicker(type = MatisseMediaType.Image, maxSelectable = { 1 }) { uris ->
        uris.firstOrNull()?.let { uri -> viewModel.uploadAvatar(uri, context) }
    }

    // The bottom button advances through nextBasic, and BasicStep draws whatever state the
    // scaffold hands back.
    ResumeRegisterPageScaffold(
        step = RegisterStep.Basic,
        viewModel = viewModel,
        onBack = onBack,
        onBottomClick = { viewModel.nextBasic() }
    ) { state ->
        BasicStep(
            state = state,
            vm = viewModel,
            onPickAvatar = avatarPicker,
            onPickCity = onPickLiveCity
        )
    }
}
