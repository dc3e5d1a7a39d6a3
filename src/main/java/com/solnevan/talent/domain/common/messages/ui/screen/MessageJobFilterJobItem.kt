/*
 * Renders the row for the job option at a given index, showing its display name, wage text and
 * status text. The row is selected when the current filter's jobId equals this job's. A click
 * emits that job's id and name through MessageJobFilterEvents and then calls onBack.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.messages.model.ConversationJobOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MessageJobFilterJobItem(
    private val selectedFilter: State<MessageJobFilterResult>,
    private val launchScope: CoroutineScope,
    private val onBack: () -> Unit,
    private val items: List<ConversationJobOption>,
) {
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        val job = items[index]
        val title = job.displayName
        // A null wage or status text becomes an empty string.
        val subtitle = job.wageText.orEmpty()
        val status = job.statusText.orEmpty()
        val selected = selectedFilter.value.jobId == job.jobId
        // Jobs with a jobId of 0 or below are shown but disabled, and 0 is the value the all-jobs
        // row emits.
        val enabled = job.jobId > 0
        val onClick: () -> Unit = remember(onBack, job, launchScope) {
            {
                launchScope.launch {
                    MessageJobFilterEvents.emit(
                        MessageJobFilterResult(
                            jobId = job.jobId,
                            jobName = job.displayName,
                        ),
                    )
                    onBack()
                }
            }
        }
        MessageJobFilterRow(
            name = title,
            alias = subtitle,
            note = status,
            selected = selected,
            enabled = enabled,
            onClick = onClick,
        )
    }
}
