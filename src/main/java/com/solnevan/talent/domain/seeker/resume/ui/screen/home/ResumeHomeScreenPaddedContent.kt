/*
 * Builds the resume home screen body within the given padding. During a first load with no home
 * data, it shows only a centered spinner. Otherwise it lays out a lazy column of resume section
 * rows in a fixed order, with a registration prompt first when no saved basic record has a
 * positive id. Each row reads uiState itself and reports taps through the callbacks passed in, so
 * this function only decides which rows appear and in what order.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.theme.AppColor

@Composable
internal fun ResumeHomeContent(
    padding: PaddingValues,
    listState: LazyListState,
    uiState: State<ResumeUiState>,
    onRegisterClick: () -> Unit,
    onProfileClick: () -> Unit,
    onIntentionClick: (ResumeIntentionTab?) -> Unit,
    onWorkClick: (ResumeWork?) -> Unit,
    onEducationClick: (ResumeEducation?) -> Unit,
    onTrainingClick: (ResumeTraining?) -> Unit,
    onSpecialtyClick: () -> Unit,
    onCertificateClick: () -> Unit,
    viewModel: ResumeViewModel,
    onToolkitItemClick: (String) -> Unit,
    showJobStatusDialog: MutableState<Boolean>,
) {
    // The spinner box and the list share one modifier, so both branches fill the same padded area.
    val screenModifier = Modifier
        .fillMaxSize()
        .padding(padding)
    val state = uiState.value
    // First load without any cached resume: show only a spinner
    if (state.isLoading && state.home == null) {
        Box(modifier = screenModifier, contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = AppColor.primary)
        }
        // Returning early skips the list. Once home is non-null, later reloads keep the list
        // visible.
        return
    }
    // 118 dp of bottom padding leaves extra scroll room below the last row, beyond the 12 dp sides
    // and 8 dp top.
    LazyColumn(
        modifier = screenModifier,
        state = listState,
        contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 118.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val data = uiState.value
        // No saved basic info yet: offer registration first
        if ((data.home?.basic?.id ?: 0) <= 0) {
            // A null home, a null basic or an id of 0 all end up at 0, so the prompt shows; an id
            // of 5 hides it.
            item { ResumeHomeRegisterItem(onRegisterClick) }
        }
        // Rows have no keys, so adding or removing the registration row shifts the index of every
        // later row.
        item { ResumeHomeProfileItem(onProfileClick, uiState) }
        item { ResumeHomeJobStatusItem(uiState, showJobStatusDialog) }
        item { ResumeHomeIntentionItem(onIntentionClick, uiState) }
        item { ResumeHomeWorkItem(onWorkClick, uiState) }
        item { ResumeHomeEducationItem(onEducationClick, uiState) }
        item { ResumeHomeTrainingItem(onTrainingClick, uiState) }
        item { ResumeHomeSpecialtyItem(onSpecialtyClick, uiState) }
        item { ResumeHomeCertificateItem(onCertificateClick, uiState) }
        item { ResumeHomeModelItem(viewModel, uiState) }
        item { ResumeHomeToolkitItem(onToolkitItemClick, uiState) }
    }
}
