package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyViewModel
import com.solnevan.talent.ui.theme.AppColor

/**
 * Taps only record usage or set the passed holders; no phrase is changed here.
 */
@Composable
internal fun PhraseScreenContent(
    state: androidx.compose.runtime.State<QuickReplyUiState>,
    viewModel: QuickReplyViewModel,
    showAddDialog: androidx.compose.runtime.MutableState<Boolean>,
    systemEditTarget: androidx.compose.runtime.MutableState<QuickPhrase?>,
    editTarget: androidx.compose.runtime.MutableState<QuickPhrase?>,
    deleteTarget: androidx.compose.runtime.MutableState<QuickPhrase?>,
): @Composable (PaddingValues) -> Unit {
    // State is read inside the returned lambda rather than when it is built, so each call shows
    // the current loading flag and lists.
    return { padding ->
        if (state.value.isLoading) {
            // Loading wins over everything else, so any lists already held stay hidden until it
            // clears.
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColor.primary)
            }
        } else if (state.value.systemPhrases.isEmpty() && state.value.customPhrases.isEmpty()) {
            EmptyQuickReplyContent(
                onAddClick = { showAddDialog.value = true },
                modifier = Modifier.fillMaxSize().padding(padding),
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(bottom = 12.dp),
            ) {
                if (state.value.systemPhrases.isNotEmpty()) {
                    item(content = quickReplyLambda1)
                    // Keys must be unique across the whole LazyColumn; system and custom phrases
                    // number their ids apart, so each key carries its list's name.
                    val systemPhrases = state.value.systemPhrases
                    val systemItem = SystemPhraseItemContent(systemPhrases, viewModel, systemEditTarget)
                    items(systemPhrases.size, key = { "system-${systemPhrases[it].id}" }) { index -> systemItem(this, index) }
                }

                // The custom header stays even when only system phrases exist, so the add entry
                // below it can still be reached.
                item(content = quickReplyLambda2)
                if (state.value.customPhrases.isEmpty()) {
                    item { EmptyCustomPhraseRow(onAdd = { showAddDialog.value = true }) }
                } else {
                    val customPhrases = state.value.customPhrases
                    val customItem = CustomPhraseItemContent(customPhrases, viewModel, editTarget, deleteTarget)
                    items(customPhrases.size, key = { "custom-${customPhrases[it].id}" }) { index -> customItem(this, index) }
                }
            }
        }
    }
}
