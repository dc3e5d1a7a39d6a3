/*
 * Shows a full-screen picker for narrowing messages to one job. On entry it asks MessagesViewModel
 * to load job options and shows a spinner while they load. It then lists an "All jobs" row, the
 * selectable jobs, a section header and greyed-out jobs without conversations. The current choice
 * is read from MessageJobFilterEvents.selection, and a tap emits a MessageJobFilterResult to that
 * shared object before calling onBack, so the choice reaches the caller through that object rather
 * than as a return value.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.launch

@Composable
fun MessageJobFilterScreen(
    model: MessagesViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    // Collected with lifecycle awareness, so updates stop while the screen is below STARTED and
    // each new state recomposes the list.
    val state by model.state.collectAsStateWithLifecycle()
    // Selection may be null, and then no row shows as selected, not even "All jobs", because
    // null?.jobId == 0 is false.
    val selection by MessageJobFilterEvents.selection.collectAsStateWithLifecycle()
    // Tap handlers call emit from coroutines in this scope, and those coroutines are cancelled if
    // the screen leaves composition before they finish.
    val scope = rememberCoroutineScope()
    // The Unit key makes the load run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.loadJobFilters()
    }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(AppColor.bgPage),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(AppColor.pageGradient),
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .height(50.dp)
                        .padding(start = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(
                    modifier =
                        Modifier
                            .size(48.dp)
                            .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center,
                ) {
                    AppAssetIcon(
                        R.drawable.legacy_btn_tip_close,
                        Modifier.size(24.dp),
                    )
                }
            }
        }

        // While loading, only the spinner shows, so no stale options can be tapped.
        if (state.isLoadingJobOptions) {
            CircularProgressIndicator(
                modifier = Modifier.padding(24.dp),
            )
        } else {
            LazyColumn(
                modifier = Modifier.padding(top = 16.dp),
            ) {
                // The "All jobs" row is marked by jobId 0 and counts as selected when the current
                // selection holds 0.
                item {
                    MessageJobFilterRow(
                        name = "All jobs",
                        alias = "",
                        note = "",
                        selected = selection?.jobId == 0,
                        enabled = true,
                        onClick = {
                            scope.launch {
                                // The emitted jobName is a fixed label, not the row text "All
                                // jobs", so collectors receive that label for this choice.
                                MessageJobFilterEvents.emit(MessageJobFilterResult(jobId = 0, jobName = "全部"))
                                // onBack runs in the same coroutine after emit returns, so the
                                // screen closes only once the result has been handed off.
                                onBack()
                            }
                        },
                    )
                }
                // Keys are jobIds and must be unique across both job lists, because LazyColumn
                // throws on duplicate keys.
                items(state.jobOptions, key = { it.jobId }) { option ->
                    MessageJobFilterRow(
                        name = option.jobName.orEmpty(),
                        alias = option.salaryText.orEmpty(),
                        note = option.cityName.orEmpty(),
                        selected = selection?.jobId == option.jobId,
                        enabled = true,
                        onClick = {
                            scope.launch {
                                // A null jobName is sent as an empty string, matching how the row
                                // displays it.
                                MessageJobFilterEvents.emit(MessageJobFilterResult(option.jobId, option.jobName.orEmpty()))
                                onBack()
                            }
                        },
                    )
                }
                // The header is always shown, even when there are no jobs without conversations
                // below it.
                item { MessageJobFilterSectionHeader("Jobs without conversations") }
                items(state.uncommunicatedJobOptions, key = { it.jobId }) { option ->
                    // Jobs without a conversation are listed but cannot be selected.
                    MessageJobFilterRow(
                        name = option.jobName.orEmpty(),
                        alias = option.salaryText.orEmpty(),
                        note = option.cityName.orEmpty(),
                        selected = false,
                        enabled = false,
                        onClick = {},
                    )
                }
                // "No jobs" appears only when both lists are empty, and it sits below the "All
                // jobs" row and the header, which still render.
                if (state.jobOptions.isEmpty() && state.uncommunicatedJobOptions.isEmpty()) {
                    item { Text(text = "No jobs") }
                }
            }
        }
    }
}

/**
 * Draws one list row. Blank name and alias parts are dropped, note appears in parentheses, and
 * enabled controls both tapping and colour. A selected row gets a check badge.
 */
@Composable
internal fun MessageJobFilterRow(
    name: String,
    alias: String,
    note: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the padded area also reacts to taps, and a disabled row
    // ignores taps.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted inner Row takes the width left after the badge, so the badge stays
            // pinned to the end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Example: name "Designer" with a blank alias gives "Designer"; with alias "10k"
                // it gives "Designer  10k", ellipsized on one line.
                Text(
                    text = listOf(name, alias).filter { it.isNotBlank() }.joinToString("  "),
                    modifier = Modifier.weight(1f),
                    color =
                        when {
                            // Disabled is checked first, so a disabled row stays in the
                            // placeholder colour even if selected is true.
                            !enabled -> AppColor.placeholder
                            selected -> AppColor.primary
                            else -> AppColor.textMain
                        },
                    fontSize = AppTypography.size16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The note is drawn only when it is non-blank, so an empty city leaves no empty
                // parentheses behind.
                if (note.isNotBlank()) {
                    Text(
                        text = "（$note）",
                        modifier = Modifier.padding(start = 10.dp),
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size12,
                    )
                }
            }
            if (selected) {
                Box(
                    modifier =
                        Modifier
                            .padding(start = 12.dp)
                            .size(24.dp)
                            .background(AppColor.primary, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        tint = AppColor.textMain,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
        // Bottom padding is 0, so this spacer provides the gap above the divider, which then sits
        // flush with the card's bottom edge.
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(color = AppColor.line)
    }
}

/**
 * A fixed-height title bar on the page background that separates the selectable jobs from the
 * disabled ones.
 */
@Composable
private fun MessageJobFilterSectionHeader(title: String) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(AppColor.bgPage)
                .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = title,
            color = AppColor.textMain,
            fontSize = AppTypography.size16,
        )
    }
}
