/*
 * Renders the body of the interview detail screen inside a padded Box and picks one view from the
 * observed UI state: a spinner, an error page with retry, or the detail list. The detail, action
 * layout, view model and two mutable flags all come in through the constructor. When detail is
 * present, invoke builds a LazyColumn of cards through buildDetailItems and places a map
 * navigation sheet beside it. The sheet's visibility lives in showMapNav, which is also passed to
 * the info card, and dismissing the sheet sets the flag back to false.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.MapNavigationSheet
import com.solnevan.talent.ui.theme.AppColor

internal class ChatInterviewDetailScreenContent(
    private val viewModel: ChatInterviewDetailViewModel,
    private val detail: InterviewDetailData?,
    private val layout: InterviewDetailActionLayout,
    private val state: State<ChatInterviewDetailUiState>,
    private val showMapNav: MutableState<Boolean>,
    private val showNoShowInstructions: MutableState<Boolean>
) {
  @Composable
  operator fun invoke(
    padding: PaddingValues
  ) {
      Box(
        modifier =
            Modifier.fillMaxSize()
              .padding(padding)
      ) {
        // Reading value during composition subscribes this content to state changes. The detail
        // itself comes from the constructor, not from this state.
        val uiState = this@ChatInterviewDetailScreenContent.state
        // Branch order sets priority: loading beats error, and error beats content. If loading is
        // done, there is no error and detail is null, the Box stays empty.
        when {
          uiState.value.isLoading ->
              CircularProgressIndicator(
                  modifier =
                      Modifier.align(
                          Alignment.Center
                      ),
                  color = AppColor.primary
              )
          // A blank message counts as no error.
          uiState.value.errorMessage.isNotBlank() ->
              AppPageErrorState(
                  onRetry = viewModel::load
              )
          else ->
              detail?.let { detail ->
                  LazyColumn(
                      modifier =
                          Modifier.fillMaxSize(),
                      contentPadding =
                          PaddingValues(
                              horizontal = 16.dp, vertical = 12.dp
                          ),
                      verticalArrangement =
                          Arrangement.spacedBy(12.dp)
                  ) {
                      buildDetailItems(detail, layout, showMapNav, showNoShowInstructions)
                  }
                  // The sheet is drawn in the same Box as the list, so it sits above it. Its
                  // destination falls back to the job name when the company name is blank.
                  // Coordinates are null, so only the address is passed.
                  MapNavigationSheet(
                      visible = showMapNav.value,
                      onDismiss = {
                          showMapNav.value = false
                      },
                      destinationName =
                          if (detail.companyName.isBlank()) detail.jobName
                          else detail.companyName
                      ,
                      address = detail.interviewAddress,
                      latitude = null,
                      longitude = null
                  )
              }
        }
      }
  }

  private fun LazyListScope.buildDetailItems(
    detail: InterviewDetailData,
    layout: InterviewDetailActionLayout,
    showMapNav: MutableState<Boolean>,
    showNoShowInstructions: MutableState<Boolean>
  ) {
      item { InterviewStatusCardItem(detail, layout).invoke(this) }
      item { InterviewPeerCardItem(detail, viewModel, layout).invoke(this) }
      item { InterviewInfoCardItem(detail, layout, viewModel, showMapNav).invoke(this) }
      // The progress card appears only for non-recruiters, and only when there are progress
      // entries.
      if (!viewModel.isRecruiter && !detail.interviewProgress.isEmpty()) {
          item { InterviewProgressCardItem(detail, showNoShowInstructions).invoke(this) }
      }
      layout.offerAction?.let { offerAction ->
          item { InterviewOfferRowItem(offerAction, viewModel, state).invoke(this) }
      }
      // Because && binds tighter than ||, the card shows whenever a result action exists.
      // Otherwise it needs non-blank text that is not "未定". For example, a null action with text
      // "未定" hides the card.
      val shouldShowResultCard = layout.resultAction != null || detail.resultText.isNotBlank() && detail.resultText != "未定"
      if (shouldShowResultCard) {
          item {
              val resultAction = layout.resultAction
              // A finished interview without a result yet is shown as still under consideration
              val finalResultText = if (detail.status == 3 && detail.result == 0) "考虑中" else detail.resultText
              // A recruiter with an action always sees the fixed edit label. Everyone else sees
              // the action's name, or an empty label when there is no action.
              val buttonText = if (viewModel.isRecruiter && layout.resultAction != null) "修改结果" else layout.resultAction?.name ?: ""
              // The button is disabled while a submission is in progress.
              val buttonEnabled = !state.value.isSubmitting
              InterviewResultCard(finalResultText, resultAction, buttonText, buttonEnabled, {
                  // resultAction is read again at click time, so the click does nothing when it is
                  // null.
                  layout.resultAction?.let { viewModel.onActionClick(it) }
              })
          }
      }
      // The review card comes last and only when a review exists.
      detail.currentReview?.let { review ->
          item { InterviewReviewCard(review) }
      }
  }
}
