/*
 * Renders one talent card in the recruiter home list, with a bottom gap after it. Tapping the card
 * hands the item to the caller. The greet button starts a chat through the view model's chat
 * controller instead.
 */
package com.solnevan.talent.domain.recruiter.home.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeViewModel
import com.solnevan.talent.domain.recruiter.resume.ui.component.RecruiterResumeCard
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.ui.theme.AppSpacing

@Composable
internal fun RecruiterHomeTalentItem(
    item: TalentCardUiModel,
    onResumeClick: (TalentCardUiModel) -> Unit,
    viewModel: RecruiterHomeViewModel
) {
    Box(
        modifier = Modifier.padding(bottom = AppSpacing.moduleGap),
        contentAlignment = Alignment.TopStart
    ) {
        // The item's invalid flag, reason text and chat action are passed through unchanged, so
        // the controller decides how to respond. The fixed entry page string marks this list as
        // the source of the chat.
        RecruiterResumeCard(
            item = item,
            onClick = { onResumeClick(item) },
            onSayHi = {
                viewModel.chatController.startChat(
                    resumeId = item.resumeId,
                    isInvalid = item.isInvalid,
                    invalidReasonText = item.invalidReasonText,
                    chatAction = item.chatAction,
                    entryPage = "recruiter_home_list",
                    jobId = item.jobId
                )
            }
        )
    }
}
