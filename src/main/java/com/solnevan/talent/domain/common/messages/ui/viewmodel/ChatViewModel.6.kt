/*
 * A chat screen view model that publishes UI state through a StateFlow, builds a chat settings
 * summary from the conversation detail and, for recruiters, the candidate note and selected tags,
 * keeps the IM provider's copy of the peer's name and avatar up to date, and saves the auto-reply
 * setting. The settings loaders are suspend functions. They return null or an empty list when
 * their preconditions fail or the repository result is not Success, and the detail loader also
 * caches the resolved conversation id and detail in fields. Peer refreshes pass two guards before
 * reaching the IM provider: an active-job check and a signature of the last values sent.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.domain.common.messages.model.ChatSettingsCompanySummary
import com.solnevan.talent.domain.common.messages.model.ChatSettingsResumeSummary
import com.solnevan.talent.domain.common.messages.model.ChatSettingsSummary
import com.solnevan.talent.domain.common.messages.model.ChatSettingsTagSummary
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    private val messagesRepository: MessagesRepository,
    private val imManager: AppIMProvider,
    private val imSettingsRepository: ImSettingsRepository
) : ViewModel() {

    /**
     * The only writable copy of the UI state; `state` exposes it read-only.
     */
    private val _state = MutableStateFlow(ChatUiState())
    
    companion object {
        // Adds one calendar day to the current local time and returns whole seconds. For example,
        // 1,700,000,000,500 ms becomes 1,700,086,400,500 ms, and the integer division turns that
        // into 1,700,086,400.
        fun defaultInterviewTime(): Long {
            return Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, 1)
            }.timeInMillis / 1000
        }

    }

    val state: StateFlow<ChatUiState> = _state

    /**
     * Only assigned by a successful detail load, and a non-positive convId stores null.
     */
    private var resolvedConversationId: Int? = null
    private var conversationDetail: ConversationItem? = null
    private var isRecruiter: Boolean = false
    /**
     * Zero or negative means no company, and both candidate loaders then skip their requests.
     */
    private var companyId: Int = 0
    private var peerUserInfoRefreshJob: Job? = null
    /**
     * Holds the last target|name|avatar string sent to the IM provider, so an identical later
     * refresh is skipped.
     */
    private var lastAppliedPeerUserInfoSignature: String? = null
    private suspend fun loadConversationDetailForSettings(): ConversationItem? {
        // A request needs at least a conversation id or a non-blank SDK target id.
        if (getConversationId() == null && getSdkTargetId().isBlank()) return null
        return when (val result = messagesRepository.getConversationDetail(getConversationId(), getSdkTargetId())) {
            is ApiResult.Success -> result.data.also { detail ->
                resolvedConversationId = detail.convId.takeIf { it > 0 }
                conversationDetail = detail
            }
            else -> null
        }
    }

    private suspend fun loadCandidateNoteForSettings(): CandidateNote? {
        // Only runs for a recruiter with positive company and peer ids. The safe cast turns any
        // non-Success result into null.
        if (!isRecruiter || companyId <= 0 || getPeerUserId() <= 0) return null
        return (messagesRepository.getCandidateNote(companyId, getPeerUserId()) as? ApiResult.Success)?.data
    }

    private suspend fun loadSelectedCandidateTagsForSettings(): List<CandidateTag> {
        if (!isRecruiter || companyId <= 0 || getPeerUserId() <= 0) return emptyList()
        val tagsResult = messagesRepository.getCandidateTags(companyId)
        // The two requests run one after the other. If either fails, the result is empty rather
        // than a partial list.
        val selectedTagIdsResult = messagesRepository.getCandidateTagIds(companyId, getPeerUserId())
        if (tagsResult is ApiResult.Success && selectedTagIdsResult is ApiResult.Success) {
            // A set gives fast membership checks and collapses duplicate ids. The output keeps the
            // order of the full tag list.
            val selectedIds = selectedTagIdsResult.data.toSet()
            return tagsResult.data.filter { it.id in selectedIds }
        }
        return emptyList()
    }

    private fun ConversationItem.toChatSettingsSummary(
        note: CandidateNote?,
        selectedTags: List<CandidateTag>
    ): ChatSettingsSummary {
        val peer = this.peer
        return ChatSettingsSummary(
            candidateNote = note?.note,
            candidateFollowStatusText = candidateFollowStatusText(note?.label ?: 0),
            currentCompanySummary = peer?.companyId
                ?.takeIf { it > 0 }
                ?.let { companyId ->
                    ChatSettingsCompanySummary(
                        companyId = companyId,
                        userId = peer.userId,
                        companyName = peer.companyName,
                        companyAvatar = peer.avatar
                    )
                },
            candidateResumeSummary = if (isRecruiter) {
                ChatSettingsResumeSummary(
                    resumeId = peer?.resumeId,
                    userId = peer?.userId,
                    nickname = peer?.nickname,
                    avatar = peer?.avatar,
                    summary = peer?.profileSummary
                )
            } else {
                null
            },
            currentTags = selectedTags.map { tag ->
                ChatSettingsTagSummary(
                    id = tag.id,
                    tagName = tag.tagName,
                    tagType = tag.tagType
                )
            }
        )
    }

    private fun candidateFollowStatusText(label: Int): String {
        // Labels 1 to 6 map to fixed status texts. Every other value, including the 0 used when
        // there is no note, gets the default text.
        return when (label) {
            1 -> "后续跟进"
            2 -> "待约面试"
            3 -> "待考虑"
            4 -> "已入职"
            5 -> "不合适"
            6 -> "面试通过"
            else -> "未标记"
        }
    }

    private fun schedulePeerUserInfoRefresh(reason: String) {
        val targetId = getSdkTargetId()
        // There is nothing to send without a target, or when both the name and the avatar are
        // blank.
        if (targetId.isBlank() || (getPeerName().isBlank() && getPeerAvatar().isNullOrBlank())) return
        // Only one refresh can run at a time. Calls made while it is running are dropped, not
        // queued.
        if (peerUserInfoRefreshJob?.isActive == true) {
            return
        }
        peerUserInfoRefreshJob = viewModelScope.launch {
            refreshPeerUserInfo(reason)
        }
    }

    private fun refreshPeerUserInfo(reason: String) {
        val targetId = getSdkTargetId()
        // A null avatar adds nothing, so target "a1" with name "Li" gives "a1|Li|".
        val signature = "$targetId|${getPeerName()}|${getPeerAvatar().orEmpty()}"
        if (targetId.isBlank() || signature == lastAppliedPeerUserInfoSignature) return
        lastAppliedPeerUserInfoSignature = signature
        MessagePerfTrace.mark("chat_peer_user_cache_request", "reason=$reason target=$targetId")
        imManager.refreshUserInfo(
            targetId = targetId,
            nickname = getPeerName(),
            avatar = getPeerAvatar()
        )
    }

    fun setAutoReplyEnabled(enabled: Boolean) {
        val current = _state.value
        // Ignores toggles while a save is still in progress.
        if (current.isSavingAutoReply) return

        // Blank content is replaced by the default reply before it is sent.
        val replyContent = current.autoReplyContent.ifBlank {
            "您好，我暂时不在线，稍后回复您。"
        }
        viewModelScope.launch {
            _state.update { it.copy(isSavingAutoReply = true) }
            runCatching {
                imSettingsRepository.saveAutoReply(
                    enabled = enabled,
                    content = replyContent
                )
            }.onSuccess { settings ->
                _state.update {
                    it.copy(
                        isAutoReplyEnabled = settings.isEnabled,
                        autoReplyContent = settings.content.orEmpty().ifBlank { replyContent },
                        isSavingAutoReply = false,
                        successMessage = "设置已保存"
                    )
                }
                // Reloads the settings summary only after a successful save.
                loadChatSettings()
            }.onFailure { throwable ->
                _state.update {
                    it.copy(
                        isSavingAutoReply = false,
                        error = throwable.message?.takeIf(String::isNotBlank) ?: "保存失败"
                    )
                }
            }
        }
    }

}
