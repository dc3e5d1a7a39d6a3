/*
 * Builds the padded body for a screen of quick-reply phrases from the current QuickReplyUiState,
 * showing a loading spinner, a whole-screen empty state, or a list with a system section and a
 * custom section. Taps on a phrase go to viewModel.recordUsage. Add, edit and delete actions only
 * write into the MutableState holders passed in and act on nothing themselves.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
 * State is read inside the returned lambda, not here, so its reads happen when the body is
 * composed and changes recompose that body.
 */
@Composable
private fun PhraseScreenContent(
    state: androidx.compose.runtime.State<QuickReplyUiState>,
    viewModel: QuickReplyViewModel,
    showAddDialog: androidx.compose.runtime.MutableState<Boolean>,
    systemEditTarget: androidx.compose.runtime.MutableState<QuickPhrase?>,
    editTarget: androidx.compose.runtime.MutableState<QuickPhrase?>,
    deleteTarget: androidx.compose.runtime.MutableState<QuickPhrase?>,
): @Composable (PaddingValues) -> Unit {
    return { padding ->
        if (state.value.isLoading) {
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
            // The scaffold padding is applied as a modifier, and contentPadding adds 12dp after
            // the last item.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(bottom = 12.dp),
            ) {
                // With no system phrases, the system section is left out, header included.
                if (state.value.systemPhrases.isNotEmpty()) {
                    item { SessionHeader(title = s("系统示例", "System Examples", "System Examples")) }
                    // Keys must be unique across the whole list, system and custom ids together.
                    items(state.value.systemPhrases, key = { it.id }) { phrase ->
                        SystemPhraseItem(
                            phrase = phrase,
                            onClick = { viewModel.recordUsage(phrase.id) },
                            onEditClick = { systemEditTarget.value = phrase },
                        )
                    }
                }

                // For example, 2 system phrases and 0 custom give a header, 2 items, this header
                // and the placeholder.
                item { SessionHeader(title = ls("message_quick_reply_custom")) }
                if (state.value.customPhrases.isEmpty()) {
                    item { EmptyCustomPhraseItem(onAddClick = { showAddDialog.value = true }) }
                } else {
                    items(state.value.customPhrases, key = { it.id }) { phrase ->
                        CustomPhraseItem(
                            phrase = phrase,
                            onClick = { viewModel.recordUsage(phrase.id) },
                            onEditClick = { editTarget.value = phrase },
                            onDeleteClick = { deleteTarget.value = phrase },
                        )
                    }
                }
            }
        }
    }
}
