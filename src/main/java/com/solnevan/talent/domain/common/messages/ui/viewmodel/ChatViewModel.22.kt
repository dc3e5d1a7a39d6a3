/*
 * Recruiter-side chat actions for marking an application as unsuitable, refreshing the
 * conversation, checking the peer job and favouriting the peer's resume. Every action writes only
 * to the shared _state flow, which the UI reads through state. The two toggles share one pattern:
 * set a busy flag, call the repository in viewModelScope, then clear the flag in every result
 * branch. On success they store the server's values and a localMessage; on failure they store an
 * errorMessage instead.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Excerpt of ChatViewModel: it handles the recruiter's application rejection,
// the application status refresh, the job validity check and the resume
// favourite toggle. Members used here but declared elsewhere in the class:
//   val conversationId: Int?
//   val peerJobId: Int
//   private val peerResumeId: Int
//   private suspend fun refreshConversationDetail()
class ChatViewModel(
    currentRole: String,
    conversationId: Int? = null,
    jobId: Int? = null,
    jobTitle: String? = null,
    jobTag: String? = null,
    jobCompany: String? = null,
    peerResumeId: Int? = null,
    peerCompanyId: Int? = null,
    peerJobId: Int? = null,
    initialPeerApplicationRejected: Boolean = false
) : ViewModel() {

    /**
     * Both repositories are taken from the application object once, when the view model is built.
     */
    private val messagesRepository: MessagesRepository = GlobalUtils.getApplication().messagesRepository
    private val jobRepository: JobRepository = GlobalUtils.getApplication().jobRepository

    /**
     * peerApplicationStatus starts as "REJECTED" only when initialPeerApplicationRejected is true,
     * and is null otherwise.
     */
    private val _state = MutableStateFlow(
        ChatUiState(
            conversationId = conversationId,
            jobId = jobId,
            jobTitle = jobTitle,
            jobTag = jobTag,
            jobCompany = jobCompany,
            peerResumeId = peerResumeId,
            peerJobId = peerJobId,
            isPeerApplicationRejected = initialPeerApplicationRejected,
            peerApplicationStatus = if (initialPeerApplicationRejected) "REJECTED" else null,
            isRecruiter = currentRole == "RECRUITER",
            currentRole = currentRole
        )
    )
    val state: StateFlow<ChatUiState> = _state.asStateFlow()
    private var conversationDetail: ConversationItem? = null

    /**
     * The match is exact, so a role of "recruiter" in lower case gives false, and every action
     * below then returns without doing anything.
     */
    private val isRecruiter = currentRole == "RECRUITER"

    fun rejectApplication() {
        if (!isRecruiter) return
        // With no conversation id yet, no request is sent and the user is told to wait for the
        // session to load.
        val conversationId = this.conversationId ?: run {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后操作") }
            return
        }
        // This skips the call while an earlier reject request is still marked in flight.
        if (_state.value.isRejectingApplication) return

        viewModelScope.launch {
            _state.update { it.copy(isRejectingApplication = true) }
            // The request asks for the opposite of the current flag: if isApplicationRejected is
            // false, true is sent, so a second tap undoes the mark.
            val markRejected = !_state.value.isApplicationRejected
            when (val result = messagesRepository.setConversationCandidateStatus(conversationId, markRejected)) {
                is ApiResult.Success -> {
                    conversationDetail = result.data
                    // The new state comes from the server's isUnsuitableConversation, not from
                    // markRejected, so the UI follows what the server holds.
                    val currentRejected = result.data.isUnsuitableConversation
                    _state.update {
                        it.copy(
                            isRejectingApplication = false,
                            conversationUnsuitable = currentRejected,
                            conversationUnsuitableReason = if (currentRejected) "不合适" else "",
                            isApplicationRejected = currentRejected,
                            localMessage = if (currentRejected) "已标记，仅招聘方可见" else "已取消不合适"
                        )
                    }
                    // The conversation list is asked to clear and reload so it shows the changed
                    // candidate status.
                    ConversationListBridge.requestBusinessRefresh(clearList = true)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(
                        isRejectingApplication = false,
                        errorMessage = result.message.ifBlank { "操作失败" }
                    )
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(
                        isRejectingApplication = false,
                        errorMessage = "操作失败"
                    )
                }
            }
        }
    }

    /**
     * Only recruiters refresh, and refreshConversationDetail does the work in a coroutine.
     */
    fun refreshApplicationStatus() {
        if (!isRecruiter) return
        viewModelScope.launch {
            refreshConversationDetail()
        }
    }

    /**
     * A peerJobId of zero or less counts as invalid with no request; otherwise only a successful
     * job detail lookup counts as valid.
     */
    suspend fun isConversationJobValid(): Boolean {
        if (peerJobId <= 0) return false
        return when (jobRepository.getJobDetail(peerJobId)) {
            is ApiResult.Success -> true
            else -> false
        }
    }

    fun toggleFavoriteResume() {
        // 权限检查：只有 HR（招聘方）可以收藏简历
        if (!isRecruiter) return
        
        // 基础检查：简历 ID 存在且当前不在操作中
        if (peerResumeId <= 0 || _state.value.isTogglingFavorite) return

        viewModelScope.launch {
            _state.update { it.copy(isTogglingFavorite = true) }
            // The server decides the new favourite state, so the result is read back rather than
            // flipped locally.
            when (val result = messagesRepository.toggleFavoriteResume(peerResumeId)) {
                is ApiResult.Success -> {
                    // isFav sets both the stored flag and which confirmation text the user sees.
                    val isFav = result.data.isFavorited
                    _state.update {
                        it.copy(
                            isTogglingFavorite = false,
                            isResumeFavorited = isFav,
                            localMessage = if (isFav) "已收藏" else "已取消收藏"
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isTogglingFavorite = false,
                            errorMessage = result.message.ifBlank { "操作失败" }
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isTogglingFavorite = false,
                            errorMessage = "操作失败"
                        )
                    }
                }
            }
        }
    }
}
