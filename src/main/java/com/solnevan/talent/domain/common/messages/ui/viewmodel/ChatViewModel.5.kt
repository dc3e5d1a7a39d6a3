/*
 * A ViewModel for a chat screen that exposes a ChatUiState through a StateFlow and changes it in
 * response to information-stream events, card actions and loaded chat settings.
 * handleInformationStream drops blank or repeated streams. It then either inserts the stream into
 * the conversation as a web-view message through the IM provider, or stores it in state for the UI
 * to show until it is dismissed. Feedback for stream and card actions is reported through the
 * messages repository in viewModelScope. loadChatSettings fetches auto-reply, conversation detail
 * and candidate note, then merges them into state.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.ImInformationStreamAction
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.ConversationInformationStream
import com.solnevan.talent.domain.common.messages.model.ConversationInformationStreamAction
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

class ChatViewModel(
    private val imManager: AppIMProvider,
    private val messagesRepository: MessagesRepository,
    private val imSettingsRepository: ImSettingsRepository,
    private val isRecruiter: Boolean,
    private val companyId: Int
) : ViewModel() {

    /**
     * Only this class writes the state; observers read it through the read-only state flow.
     */
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * When this is non-null, loadChatSettings reuses it instead of calling
     * loadConversationDetailForSettings.
     */
    private var conversationDetail: ConversationItem? = null
    /**
     * Only the most recent key is kept, so the sequence A, B, A handles A a second time.
     */
    private var lastInformationStreamKey: String? = null

    companion object {
        /**
         * Uses the device's default calendar and time zone, so across a daylight-saving change the
         * step may be 23 or 25 hours rather than 24.
         */
        fun defaultInterviewTime(): Long {
            // 默认时间为明天
            return Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, 1)
            }.timeInMillis / 1000 // 转换为秒级时间戳
        }
    }

    private suspend fun handleInformationStream(stream: ConversationInformationStream?) {
        // A null stream or blank html returns before the key is recorded, so a later non-blank
        // stream with the same key is still handled.
        val visibleStream = stream?.takeIf { it.html.isNotBlank() } ?: return
        // The same stream is handled only once
        if (visibleStream.key == lastInformationStreamKey) return
        lastInformationStreamKey = visibleStream.key
        if (visibleStream.shouldInsertAsMessage) {
            // Inserted streams never touch informationStream in state. The action is serialized to
            // JSON, or sent as an empty string when absent.
            imManager.insertWebViewMessage(
                getSdkTargetId(),
                visibleStream.html,
                visibleStream.feedbackId.toString(),
                visibleStream.action?.let { toJsonString(it) } ?: ""
            )
            return
        }
        _state.update { it.copy(informationStream = visibleStream) }
    }

    fun dismissInformationStream() {
        _state.update { it.copy(informationStream = null) }
    }

    fun handleInformationStreamAction(
        stream: ConversationInformationStream,
        action: ConversationInformationStreamAction
    ) {
        // Reporting needs both the flag and a positive feedbackId. It runs asynchronously, so the
        // dismiss below does not wait for it.
        if (action.shouldReport && stream.feedbackId > 0) {
            viewModelScope.launch {
                messagesRepository.reportInfoStreamFeedback(
                    stream.feedbackId,
                    action.feedbackAction
                )
            }
        }
        // Only the "jump" feedback action clears the shown stream; other actions leave it visible.
        if (action.feedbackAction == "jump") {
            dismissInformationStream()
        }
    }

    fun handleInformationStreamCardAction(action: ImInformationStreamAction) {
        // A non-numeric deliveryId becomes 0, which skips reporting.
        val deliveryId = action.deliveryId.toIntOrNull() ?: 0
        if (action.shouldReport && deliveryId > 0) {
            viewModelScope.launch {
                messagesRepository.reportInfoStreamFeedback(
                    deliveryId,
                    action.feedbackAction
                )
            }
        }
        // The local card message is removed when the action closes it, carries a url, or carries
        // action JSON, provided the message id is positive.
        if ((action.isClose || action.url.isNotBlank() || action.actionJson.isNotBlank()) && action.messageId > 0) {
            imManager.deleteLocalMessage(action.messageId)
        }
    }

    /**
     * Null params are omitted and blank strings are skipped. The "params" object is always
     * present, even if empty. For example, an action whose only param is jobId 5 gives
     * {"type":…,"params":{"job_id":5}}.
     */
    private fun toJsonString(semanticAction: SemanticAction): String {
        val paramsJson = JSONObject()
        semanticAction.params?.jobId?.let { paramsJson.put("job_id", it) }
        semanticAction.params?.resumeId?.let { paramsJson.put("resume_id", it) }
        semanticAction.params?.companyId?.let { paramsJson.put("company_id", it) }
        semanticAction.params?.interviewId?.let { paramsJson.put("interview_id", it) }
        semanticAction.params?.offerId?.let { paramsJson.put("offer_id", it) }
        semanticAction.params?.conversationId?.let { paramsJson.put("conversation_id", it) }
        semanticAction.params?.targetUserId?.let { paramsJson.put("target_user_id", it) }
        semanticAction.params?.visibility?.takeIf { it.isNotBlank() }?.let { paramsJson.put("visibility", it) }
        semanticAction.params?.section?.takeIf { it.isNotBlank() }?.let { paramsJson.put("section", it) }
        semanticAction.params?.url?.takeIf { it.isNotBlank() }?.let { paramsJson.put("url", it) }
        semanticAction.params?.mediaType?.takeIf { it.isNotBlank() }?.let { paramsJson.put("media_type", it) }
        semanticAction.params?.contactType?.takeIf { it.isNotBlank() }?.let { paramsJson.put("contact_type", it) }

        return JSONObject()
            .put("type", semanticAction.type)
            .put("params", paramsJson)
            .apply {
                semanticAction.requiredRole?.takeIf { it.isNotBlank() }?.let { put("required_role", it) }
                semanticAction.presentation?.takeIf { it.isNotBlank() }?.let { put("presentation", it) }
            }
            .toString()
    }

    /**
     * Applies to recruiters only. The note is trimmed, and a null or whitespace-only note leaves
     * any existing mark unchanged.
     */
    private fun applyRecruiterSubtitleMark(candidateNote: CandidateNote?) {
        if (!isRecruiter) return
        val mark = candidateNote?.note?.trim().orEmpty()
        if (mark.isEmpty()) return
        _state.update { it.copy(candidateMark = mark, hasCandidateMark = true) }
    }

    fun loadChatSettings() {
        if (_state.value.isLoadingChatSettings) return
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoadingChatSettings = true
                )
            }
            // A failure here yields null, which keeps the previous enabled flag but resets the
            // content to an empty string.
            val autoReply = runCatching {
                imSettingsRepository.getAutoReply()
            }.getOrNull()
            val loadedConversation = conversationDetail ?: loadConversationDetailForSettings()
            val candidateNote = loadCandidateNoteForSettings()
            // With no conversation the summary is null, and the previous summary is kept.
            val summary = loadedConversation?.toChatSettingsSummary(candidateNote, emptyList())

            _state.update { current ->
                current.copy(
                    isLoadingChatSettings = false,
                    candidateNote = candidateNote ?: current.candidateNote,
                    isAutoReplyEnabled = autoReply?.isEnabled ?: current.isAutoReplyEnabled,
                    autoReplyContent = autoReply?.content ?: "",
                    chatSettingsSummary = summary ?: current.chatSettingsSummary,
                )
            }
        }
    }

}
