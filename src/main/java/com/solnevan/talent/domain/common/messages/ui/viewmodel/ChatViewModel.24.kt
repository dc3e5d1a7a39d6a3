/*
 * Holds the chat screen's state in one StateFlow that the UI observes. Each action first checks
 * the role and ids and returns early if they fail. It then launches a coroutine on viewModelScope
 * that calls MessagesRepository and turns the returned ApiResult into a copied ChatUiState.
 * Candidates can block and unblock the peer's company, and recruiters can load a note about the
 * peer.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    private val messagesRepository: MessagesRepository,
    isRecruiter: Boolean,
    companyId: Int
) : ViewModel() {

    /**
     * Every write goes through update with copy, so each coroutine changes only its own fields and
     * keeps the rest of the current state.
     */
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * Fixed at construction; the role check in each public method returns silently for the other
     * role.
     */
    private val isRecruiter: Boolean = isRecruiter
    private val companyId: Int = companyId

    // Only candidates can block the peer's company
    fun blockPeerCompany() {
        if (isRecruiter) return
        // Both values are read before launch, so the request uses the ids current at call time.
        val targetCompanyId = shieldCompanyId
        val targetCompanyName = shieldCompanyName
        // Any id of zero or less, such as 0, sets an error and sends no request.
        if (targetCompanyId <= 0) {
            _state.update { it.copy(errorMessage = "无法获取企业信息") }
            return
        }
        viewModelScope.launch {
            // On Success isPeerCompanyBlocked becomes true. Error shows the server message, or a
            // fixed text if it is blank, and Exception always shows the fixed text.
            when (val result = messagesRepository.blockCompany(targetCompanyId, targetCompanyName)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(
                        successMessage = "已屏蔽该企业",
                        isPeerCompanyBlocked = true
                    ) }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(errorMessage = "操作失败") }
                }
            }
        }
    }

    fun unblockPeerCompany() {
        if (isRecruiter) return
        val targetCompanyId = shieldCompanyId
        if (targetCompanyId <= 0) {
            _state.update { it.copy(errorMessage = "无法获取企业信息") }
            return
        }
        viewModelScope.launch {
            // Unblocking sends only the id and, on Success, sets isPeerCompanyBlocked back to
            // false.
            when (val result = messagesRepository.unblockCompany(targetCompanyId)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(
                        successMessage = "已解除屏蔽",
                        isPeerCompanyBlocked = false
                    ) }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(errorMessage = "操作失败") }
                }
            }
        }
    }

    // Recruiters load their note about the peer candidate
    fun loadCandidateNote() {
        // The isLoadingCandidateNote check stops a second load from starting while one is already
        // running.
        if (!isRecruiter || companyId <= 0 || peerUserId <= 0 || _state.value.isLoadingCandidateNote) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingCandidateNote = true) }
            // All three branches clear isLoadingCandidateNote so later calls can load again, and a
            // failure leaves the previous candidateNote unchanged.
            when (val result = messagesRepository.getCandidateNote(companyId, peerUserId)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(
                        candidateNote = result.data,
                        isLoadingCandidateNote = false
                    ) }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(
                        errorMessage = result.message.ifBlank { "备注加载失败" },
                        isLoadingCandidateNote = false
                    ) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(
                        errorMessage = "备注加载失败",
                        isLoadingCandidateNote = false
                    ) }
                }
            }
        }
    }

}
