package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * Shows the profile card for the resume's basic data. It passes null when the home or its basic
 * section is absent, and sends taps to the given callback.
 */
@Composable
internal fun LazyItemScope.ResumeHomeProfileItem(
    onProfileClick: () -> Unit,
    state: State<ResumeUiState>,
) {
    val basic = state.value.home?.basic
    ProfileCard(basic = basic, onClick = onProfileClick)
}
