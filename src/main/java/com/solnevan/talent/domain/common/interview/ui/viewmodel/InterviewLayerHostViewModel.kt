/*
 * Shows at most one interview-related layer, exposed through uiState as a nullable
 * InterviewLayerInfo. Requests from the coordinator go to one of three loaders, and each loader
 * fetches from the repository and, on a non-null result, replaces the current layer. For
 * job-seeker accounts, incoming IM messages are parsed as business cards, and invitation or offer
 * cards pass their ids to the coordinator. The UI clears the layer with dismiss or takes it with
 * consumeOpen.
 */
package com.solnevan.talent.domain.common.interview.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.IMManager
import com.solnevan.talent.core.im.IMMessage
import com.solnevan.talent.core.im.firstInt
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.interview.InterviewLayerCoordinator
import com.solnevan.talent.domain.common.interview.InterviewLayerRequest
import com.solnevan.talent.domain.common.interview.model.InterviewLayerInfo
import com.solnevan.talent.domain.common.interview.repository.InterviewLayerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class InterviewLayerHostViewModel @Inject constructor(
    private val repo: InterviewLayerRepository,
    private val coordinator: InterviewLayerCoordinator,
    private val imManager: IMManager,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(InterviewLayerUiState())
    val uiState: StateFlow<InterviewLayerUiState> = _uiState.asStateFlow()

    /**
     * Guards checkAutoLayer so that the automatic request is sent at most once for each ViewModel
     * instance.
     */
    private var autoChecked = false

    init {
        viewModelScope.launch {
            // Each loader only launches a coroutine, so a slow fetch does not hold up later
            // requests.
            coordinator.requests.collect { request ->
                when (request) {
                    InterviewLayerRequest.Auto -> loadAuto()
                    is InterviewLayerRequest.Invite -> loadInvite(request.interviewId)
                    is InterviewLayerRequest.Offer -> loadOffer(request.offerId)
                }
            }
        }
        viewModelScope.launch {
            imManager.incomingMessages.collect { messages ->
                if (!tokenManager.isJobSeeker()) return@collect
                messages.forEach { message -> handleIncomingMessage(message) }
            }
        }
    }

    fun checkAutoLayer() {
        if (autoChecked) return
        autoChecked = true
        coordinator.requestAuto()
    }

    fun dismiss() {
        _uiState.update { it.copy(layer = null) }
    }

    /**
     * Returns the current layer and clears it, so a loaded layer is handed out once. Later calls
     * return null until another layer loads.
     */
    fun consumeOpen(): InterviewLayerInfo? {
        val layer = _uiState.value.layer
        _uiState.update { it.copy(layer = null) }
        return layer
    }

    private fun loadAuto() {
        if (!hasAccessToken()) return
        viewModelScope.launch {
            // A thrown exception or a null layer leaves the state unchanged.
            runCatching { repo.fetchAutoLayer() }
                .onSuccess { layer -> layer?.let { showLayer(it) } }
        }
    }

    private fun loadInvite(interviewId: Int) {
        // A non-positive id or a blank access token ends the call before any fetch.
        if (interviewId <= 0 || !hasAccessToken()) return

        viewModelScope.launch {
            runCatching { repo.fetchInviteLayer(interviewId) }
                .onSuccess { layer -> layer?.let { showLayer(it) } }
        }
    }

    private fun loadOffer(offerId: Int) {
        if (offerId <= 0 || !hasAccessToken()) return

        viewModelScope.launch {
            runCatching { repo.fetchOfferLayer(offerId) }
                .onSuccess { layer -> layer?.let { showLayer(it) } }
        }
    }

    private fun hasAccessToken(): Boolean =
        tokenManager.accessToken.isNotBlank()

    private fun handleIncomingMessage(message: IMMessage) {
        val text = message.textContent.orEmpty()
        if (text.isBlank()) return

        // Text that does not parse as a card is dropped, because a failed parse becomes null.
        val envelope = runCatching { BusinessCardRegistry.from(text, message.objectName) }.getOrNull() ?: return
        when (envelope.cardType) {
            BusinessCardType.INTERVIEW_INVITATION -> {
                // The id comes from the action params, falling back to the card snapshot.
                val interviewId = envelope.actionEnvelope.params.firstInt("interview_id")
                    ?: envelope.snapshot.firstInt("interview_id")
                    ?: 0
                // For example, if the params lack interview_id and the snapshot holds 42, this
                // calls requestInvite(42). If neither holds an id, the fallback 0 sends nothing.
                if (interviewId > 0) coordinator.requestInvite(interviewId)
            }

            BusinessCardType.OFFER -> {
                // Only offer cards whose action is open_offer_detail lead to a request.
                if (envelope.actionEnvelope.type == "open_offer_detail") {
                    val offerId = envelope.actionEnvelope.params.firstInt("offer_id")
                        ?: envelope.snapshot.firstInt("offer_id")
                        ?: 0
                    if (offerId > 0) coordinator.requestOffer(offerId)
                }
            }

            else -> Unit
        }
    }

    private fun showLayer(layer: InterviewLayerInfo) {
        // A newly loaded layer replaces any layer that is still shown.
        _uiState.update { it.copy(layer = layer) }
    }
}
