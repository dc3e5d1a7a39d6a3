/*
 * Loads either an existing offer or, for an interview with no offer yet, an offer preview, and
 * publishes it as a StateFlow of UI state. The ids come from saved navigation arguments, and load
 * chooses the repository call by whether an offer id is present. process accepts or rejects an
 * existing offer, while sendOffer turns a preview into a sent offer and stores the returned id so
 * that the next load fetches the real offer. Both actions ignore calls while isSubmitting is set
 * and reload after success. clearError and clearToast let the screen dismiss one-off messages.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OfferDetailViewModel @Inject constructor(
    private val repo: MessagesRepository,
    private val recruiterInterviewRepository: RecruiterInterviewRepository,
    private val tokenManager: TokenManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * This is a var because sendOffer replaces it with the new offer id; a missing or non-numeric
     * argument becomes 0, which counts as absent.
     */
    private var activeOfferId = savedStateHandle.get<String>("offer_id")?.toIntOrNull() ?: 0
    private val interviewId = savedStateHandle.get<String>("interview_id")?.toIntOrNull() ?: 0

    // Without an offer id but with an interview id, the screen shows a preview the recruiter can send
    private val _state = MutableStateFlow(
        OfferDetailUiState(isPreview = activeOfferId <= 0 && interviewId > 0)
    )
    val state: StateFlow<OfferDetailUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        // With neither id usable, for example both 0, it only sets an error and launches nothing.
        if (activeOfferId <= 0 && interviewId <= 0) {
            _state.update { it.copy(errorMessage = "缺少录用邀请") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = if (activeOfferId > 0) {
                repo.getOfferInfo(activeOfferId)
            } else {
                repo.getOfferPreview(interviewId, tokenManager.getEntityId())
            }) {
                is ApiResult.Success -> _state.update {
                    // isPreview is recomputed here, so after sendOffer sets activeOfferId the
                    // screen leaves preview mode.
                    it.copy(isLoading = false, offer = result.data, isPreview = activeOfferId <= 0)
                }
                is ApiResult.Error -> _state.update { it.copy(isLoading = false, errorMessage = result.message.ifBlank { "录用邀请加载失败" }) }
                is ApiResult.Exception -> _state.update { it.copy(isLoading = false, errorMessage = "录用邀请加载失败") }
            }
        }
    }

    fun process(isAccept: Int) {
        // Prefers the loaded offer's id and falls back to the navigation id; for example, with no
        // offer loaded and activeOfferId 12, it uses 12.
        val id = state.value.offer?.offerId?.takeIf { it > 0 } ?: activeOfferId
        // A preview cannot be processed, and the isSubmitting check drops repeated taps while a
        // request is running.
        if (state.value.isPreview || id <= 0 || state.value.isSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, errorMessage = null) }
            when (val result = repo.processOffer(id, isAccept)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(isSubmitting = false, toastMessage = "操作成功") }
                    // Reloading shows the offer's updated status after the action.
                    load()
                }
                is ApiResult.Error -> _state.update { it.copy(isSubmitting = false, errorMessage = result.message.ifBlank { "操作失败" }) }
                is ApiResult.Exception -> _state.update { it.copy(isSubmitting = false, errorMessage = "操作失败") }
            }
        }
    }

    fun sendOffer() {
        if (!state.value.isPreview || interviewId <= 0 || state.value.isSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, errorMessage = null) }
            // Exceptions thrown by this call end up in onFailure and are shown as the error
            // message.
            runCatching { recruiterInterviewRepository.sendOffer(interviewId) }
                .onSuccess {
                    // A returned id of zero or less counts as a failed send.
                    if (it <= 0) _state.update { state -> state.copy(isSubmitting = false, errorMessage = "录用邀请发送失败") }
                    else {
                        // This must be set before load runs, so load calls getOfferInfo instead of
                        // the preview.
                        activeOfferId = it
                        _state.update { state -> state.copy(isSubmitting = false, isPreview = false, toastMessage = "录用邀请已发送") }
                        load()
                    }
                }
                .onFailure { error -> _state.update { state -> state.copy(isSubmitting = false, errorMessage = error.message.orEmpty().ifBlank { "录用邀请发送失败" }) } }
        }
    }

    fun clearError() = _state.update { it.copy(errorMessage = null) }
    fun clearToast() = _state.update { it.copy(toastMessage = null) }
}
