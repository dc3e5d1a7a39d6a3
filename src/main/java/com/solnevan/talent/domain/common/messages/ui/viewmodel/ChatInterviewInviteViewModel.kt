/*
 * Drives a screen where a recruiter creates an interview invitation from a chat. Construction
 * decodes the route args and runs loadInitial. In one coroutine it loads the conversation detail,
 * then the job options, then starts a contacts load. Form setters copy user input into a single
 * MutableStateFlow; saveContact and submit validate synchronously, set an in-flight flag and call
 * the repository in viewModelScope. resolvedConversationId is shared mutable state: it starts from
 * the route args, is overwritten by the conversation detail, and submit requires it. Errors and
 * toasts are one-shot fields that clearError and clearToast reset.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import java.util.Calendar
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

/**
 * Adds one calendar day to now and returns epoch seconds, dropping the fraction. For example, a
 * call at 1,700,000,000,500 ms yields 1,700,086,400 when no daylight-saving shift falls in
 * between.
 */
fun defaultInterviewInviteTime(): Long =
    Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, 1)
    }.timeInMillis / 1000

@HiltViewModel
class ChatInterviewInviteViewModel @Inject constructor(
    private val repository: MessagesRepository,
    tokenManager: TokenManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    // Route args may arrive raw or URL-encoded; defaults are used when neither form decodes.
    private val routeArgs: ChatRouteArgs = run {
        val raw = savedStateHandle.get<String>("args").orEmpty()
        // A missing or blank "args" entry skips decoding and uses the default ChatRouteArgs.
        if (raw.isBlank()) return@run ChatRouteArgs()
        // With the nullable serializer, a JSON null decodes to null, which also falls through to
        // the next attempt and finally to the defaults.
        val serializer = ChatRouteArgs.serializer().nullable
        runCatching { RouteArgCodec.json.decodeFromString(serializer, raw) }.getOrNull()
            ?: runCatching { RouteArgCodec.json.decodeFromString(serializer, Uri.decode(raw)) }.getOrNull()
            ?: ChatRouteArgs()
    }
    /**
     * Only a positive id counts; null means no conversation is known, and submit refuses until
     * loadConversationDetail supplies one.
     */
    private var resolvedConversationId: Int? = routeArgs.convId?.takeIf { it > 0 }
    /**
     * Both are captured once when the view model is constructed.
     */
    private val isRecruiter = tokenManager.isRecruiter
    private val companyId = tokenManager.entityId

    /**
     * Seeded from the route args so the peer name and job id have values before any network result
     * arrives.
     */
    private val _state = MutableStateFlow(
        ChatInterviewInviteUiState(
            peerName = routeArgs.peerName,
            conversationJobId = routeArgs.peerJobId
        )
    )
    val state: StateFlow<ChatInterviewInviteUiState> = _state.asStateFlow()

    init {
        loadInitial()
    }

    /**
     * Non-recruiters get an error and no request is made.
     */
    fun loadInitial() {
        if (!isRecruiter) {
            _state.update { it.copy(errorMessage = "当前身份无法邀请面试") }
            return
        }
        viewModelScope.launch {
            // Clearing errorMessage lets a repeated loadInitial start without a stale error.
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            // Runs in sequence because loadJobs needs the conversation returned here. loadContacts
            // only launches its own coroutine, so isLoading can turn false before contacts arrive;
            // contacts track that with isLoadingContacts.
            val conversation = loadConversationDetail()
            loadJobs(conversation)
            loadContacts(force = true)
            _state.update { it.copy(isLoading = false) }
        }
    }

    private suspend fun loadConversationDetail(): ConversationItem? {
        // With neither a conversation id nor an SDK target id there is nothing to look up, so null
        // is returned and state is left untouched.
        if (resolvedConversationId == null && routeArgs.sdkTargetId.isBlank()) return null
        return when (
            val result = repository.getConversationDetail(
                resolvedConversationId,
                routeArgs.sdkTargetId
            )
        ) {
            is ApiResult.Success -> {
                val item = result.data
                // A non-positive convId from the server replaces the route's id with null, so
                // submit will then refuse.
                resolvedConversationId = item.convId.takeIf { it > 0 }
                // A blank display name keeps the current peer name. For the job id, a positive
                // conversationJobId wins, then a positive peer jobId, then the route's peerJobId;
                // e.g. 0 and 42 give 42.
                _state.update { state ->
                    state.copy(
                        peerName = item.displayName.ifBlank { state.peerName },
                        conversationJobId = item.conversationJobId?.takeIf { it > 0 }
                            ?: item.peer?.jobId?.takeIf { it > 0 }
                            ?: routeArgs.peerJobId,
                        applicationId = item.applicationId?.takeIf { it > 0 } ?: 0
                    )
                }
                item
            }

            is ApiResult.Error -> {
                _state.update { it.copy(errorMessage = result.message.ifBlank { "会话信息加载失败" }) }
                null
            }

            is ApiResult.Exception -> {
                _state.update { it.copy(errorMessage = "会话信息加载失败") }
                null
            }
        }
    }

    private suspend fun loadJobs(conversation: ConversationItem?) {
        when (val result = repository.getRecruiterChatJobOptions()) {
            is ApiResult.Success -> {
                // Jobs whose actualId is not positive or that are not open are dropped before
                // selection, so a preferred id that points at a closed job matches nothing.
                val jobs = result.data.jobs.filter { it.actualId > 0 && it.isOpen }
                // Uses the same fallback chain as loadConversationDetail; with a null conversation
                // it reduces to the route's peerJobId.
                val selectedId = conversation?.conversationJobId?.takeIf { it > 0 }
                    ?: conversation?.peer?.jobId?.takeIf { it > 0 }
                    ?: routeArgs.peerJobId
                // A matching job wins; otherwise a lone remaining job is auto-selected. For
                // example, selectedId 3 and a single open job 7 selects 7, while two unmatched
                // jobs leave selectedJob null.
                val selected = jobs.firstOrNull { it.actualId == selectedId }
                    ?: jobs.takeIf { it.size == 1 }?.firstOrNull()
                _state.update {
                    it.copy(
                        jobs = jobs,
                        selectedJob = selected,
                        jobOptionsEmptyMessage = result.data.emptyMessage
                    )
                }
            }

            is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message.ifBlank { "职位加载失败" }) }
            is ApiResult.Exception -> _state.update { it.copy(errorMessage = "职位加载失败") }
        }
    }

    fun selectJob(job: ChatJobOption) {
        _state.update { it.copy(selectedJob = job) }
    }

    fun updateInterviewType(type: Int) {
        _state.update { it.copy(interviewType = type) }
    }

    fun updateInterviewTime(time: Long) {
        _state.update { it.copy(interviewTime = time) }
    }

    fun updateInterviewAddress(address: String) {
        _state.update { it.copy(interviewAddress = address) }
    }

    fun selectContact(contact: InterviewContactItem) {
        _state.update { it.copy(contactName = contact.contactName, contactMobile = contact.contactMobile) }
    }

    fun updateRemark(remark: String) {
        _state.update { it.copy(remark = remark) }
    }

    /**
     * Skips while a load is already running. Without force it also skips once contacts exist. On
     * error the previous contacts list stays in place.
     */
    fun loadContacts(force: Boolean = false) {
        if (_state.value.isLoadingContacts) return
        if (!force && _state.value.contacts.isNotEmpty()) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingContacts = true) }
            when (val result = repository.getInterviewContacts(companyId)) {
                is ApiResult.Success -> {
                    val contacts = result.data
                    // The first contact fills the name and mobile only where the form is still
                    // blank, so values the user already picked or typed are kept.
                    val defaultContact = contacts.firstOrNull()
                    _state.update {
                        it.copy(
                            isLoadingContacts = false,
                            contacts = contacts,
                            contactName = it.contactName.ifBlank { defaultContact?.contactName.orEmpty() },
                            contactMobile = it.contactMobile.ifBlank { defaultContact?.contactMobile.orEmpty() }
                        )
                    }
                }

                is ApiResult.Error -> _state.update { it.copy(isLoadingContacts = false, errorMessage = result.message.ifBlank { "联系人加载失败" }) }
                is ApiResult.Exception -> _state.update { it.copy(isLoadingContacts = false, errorMessage = "联系人加载失败") }
            }
        }
    }

    /**
     * Validation runs on trimmed input before the in-flight check and reports only the first
     * failing rule, in order: blank name, a name shorter than 2 characters, then the mobile
     * number.
     */
    fun saveContact(id: Int?, contactName: String, contactMobile: String) {
        val name = contactName.trim()
        val mobile = contactMobile.trim()
        when {
            name.isBlank() -> {
                _state.update { it.copy(errorMessage = "请输入姓名") }
                return
            }

            name.length < 2 -> {
                _state.update { it.copy(errorMessage = "姓名不能小于2个字") }
                return
            }

            // The mobile must be exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
            // digits. For example, 13812345678 passes and 12812345678 fails.
            !Regex("^1[3-9]\\d{9}$").matches(mobile) -> {
                _state.update { it.copy(errorMessage = "请输入正确的手机号码") }
                return
            }
        }
        // A second save while one is running is dropped without a message.
        if (_state.value.isSavingContact) return
        viewModelScope.launch {
            _state.update { it.copy(isSavingContact = true) }
            when (val result = repository.saveInterviewContact(id, name, mobile, companyId = companyId)) {
                is ApiResult.Success -> {
                    val saved = result.data
                    _state.update {
                        it.copy(
                            isSavingContact = false,
                            contactName = saved.contactName,
                            contactMobile = saved.contactMobile,
                            contacts = it.contacts.filterNot { item ->
                                item.id == saved.id && item.scene != "member"
                            } + saved,
                            toastMessage = if ((id ?: 0) > 0) "编辑成功" else "添加成功"
                        )
                    }
                    // Being forced, this refetch runs even though contacts are non-empty and
                    // replaces the merged list with the server's list; it is skipped if a contacts
                    // load is still running.
                    loadContacts(force = true)
                }

                is ApiResult.Error -> _state.update { it.copy(isSavingContact = false, errorMessage = result.message.ifBlank { "保存失败" }) }
                is ApiResult.Exception -> _state.update { it.copy(isSavingContact = false, errorMessage = "保存失败") }
            }
        }
    }

    /**
     * Checks run in order: conversation id, selected job, then InterviewFormPolicy.validate, whose
     * non-null result becomes the error. The in-flight check comes last, so a repeated tap is
     * still validated. Every value sent comes from the snapshot read here, so edits made during
     * the request do not change the payload.
     */
    fun submit() {
        val current = _state.value
        val job = current.selectedJob
        val conversationId = resolvedConversationId
        if (conversationId == null) {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后邀请面试") }
            return
        }
        if (job == null || job.actualId <= 0) {
            _state.update { it.copy(errorMessage = "请选择面试职位") }
            return
        }
        InterviewFormPolicy.validate(
            current.interviewType,
            current.interviewTime,
            current.contactName,
            current.contactMobile
        )?.let { message ->
            _state.update { it.copy(errorMessage = message) }
            return
        }
        if (current.isSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            when (
                val result = repository.createInterview(
                    conversationId,
                    job.actualId,
                    current.applicationId,
                    companyId,
                    current.interviewTime,
                    current.interviewType,
                    InterviewFormPolicy.submitAddress(current.interviewType, current.interviewAddress),
                    current.contactName.trim(),
                    current.contactMobile.trim(),
                    current.remark.trim()
                )
            ) {
                is ApiResult.Success -> {
                    val data = result.data
                    val message = if (data.messageSent == 1) "面试邀请已发送" else "面试邀约已创建，消息发送失败"
                    // A messageSent value of 1 picks the sent toast; any other value reports the
                    // interview as created but the message as not sent. savedInterviewId becomes
                    // the returned id, or -1 when that id is not positive, so it never stays 0
                    // after a success.
                    _state.update { it.copy(isSubmitting = false, toastMessage = message, savedInterviewId = data.interviewId.takeIf { id -> id > 0 } ?: -1) }
                }

                is ApiResult.Error -> _state.update { it.copy(isSubmitting = false, errorMessage = result.message.ifBlank { "操作失败" }) }
                is ApiResult.Exception -> _state.update { it.copy(isSubmitting = false, errorMessage = "操作失败") }
            }
        }
    }

    /**
     * Resetting to null lets a later identical message register as a new value, because StateFlow
     * drops equal consecutive values.
     */
    fun clearToast() = _state.update { it.copy(toastMessage = null) }
    fun clearError() = _state.update { it.copy(errorMessage = null) }
}
