/*
 * Renders the list row that clears the job filter. The row shows as selected when the current
 * filter's jobId is 0, and a click emits a jobId 0 result through MessageJobFilterEvents and then
 * calls onBack.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MessageJobFilterAllItem(
    private val selectedFilter: State<MessageJobFilterResult>,
    private val onBack: () -> Unit,
    private val launchScope: CoroutineScope,
) {
    @Composable
    fun invoke(itemScope: LazyItemScope) {
        val all = selectedFilter.value.jobId == 0
        // The click lambda is remembered with onBack and launchScope as keys, so recompositions
        // reuse the same lambda until either key changes.
        val onClick: () -> Unit = remember(onBack, launchScope) {
            {
                launchScope.launch {
                    MessageJobFilterEvents.emit(MessageJobFilterResult(jobId = 0, jobName = "全部"))
                    onBack()
                }
            }
        }
        MessageJobFilterRow(
            name = "全部沟通过的职位",
            alias = "",
            note = "",
            selected = all,
            enabled = true,
            onClick = onClick,
        )
    }
}
