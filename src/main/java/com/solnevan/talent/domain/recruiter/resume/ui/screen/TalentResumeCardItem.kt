/*
 * Renders one favorited talent as a resume card. The item is mapped to a card model and given two
 * actions: opening the talent, and starting a chat through the view model's chat controller.
 * Invalid items are never opened and show a toast instead.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.mapper.toCardUiModel
import com.solnevan.talent.domain.recruiter.resume.ui.component.RecruiterResumeCard
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel
import com.solnevan.talent.domain.recruiter.search.model.TalentItem

internal class TalentResumeCardItem(
    private val onTalentClick: (TalentItem) -> Unit,
    private val viewModel: ReceivedResumesViewModel,
) {
    @Composable
    operator fun invoke(item: TalentItem) {
        val model = item.toCardUiModel()
        val onClick = remember(item, onTalentClick) {
            {
                if (item.invalid) {
                    // A null or blank reason falls back to the fixed message, so the toast is
                    // never empty.
                    val reason = item.invalidReasonText.orEmpty()
                    AppToast.show(reason.ifBlank { "该条目已失效" })
                } else {
                    onTalentClick(item)
                }
            }
        }
        val onChat = remember(viewModel, item) {
            {
                // The invalid flag and reason are passed to the chat controller, which handles
                // invalid items on this path; entryPage names this list as the chat's origin.
                viewModel.chatController.startChat(
                    resumeId = item.resumeId,
                    isInvalid = item.invalid,
                    invalidReasonText = item.invalidReasonText.orEmpty(),
                    chatAction = item.chatAction,
                    entryPage = "favorites_resume_list",
                    jobId = item.jobId ?: 0,
                )
            }
        }
        RecruiterResumeCard(
            item = model,
            modifier = Modifier.padding(horizontal = 10.dp),
            onClick = onClick,
            onSayHi = onChat,
        )
    }
}
