/*
 * Loads and edits a recruiter's profile, exposing one UI state flow for the screen to observe.
 * Loading merges the recruiter record with the general user profile, and the update methods clip
 * typed input into that state. An avatar upload goes through a media draft and then starts a save.
 * A save sends a field map built through the same draft, signals the refresh bus, re-reads the
 * profile and pushes the name and avatar to the messaging session. The saveJob field lets an
 * upload wait for a save that is already running.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.ManagedMediaDraft
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import com.solnevan.talent.domain.common.mine.repository.MineRepository
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineProfileRefreshBus
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RecruiterProfileEditViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val recruiterMineRepository: RecruiterMineRepository,
    private val communityRepository: CommunityRepository,
    mediaUploader: ManagedMediaUploader,
    private val imSessionCoordinator: ImSessionCoordinator,
) : ViewModel() {
    /**
     * The same draft instance handles the upload and builds the save request, so both calls work
     * on one draft.
     */
    private val mediaDraft = ManagedMediaDraft(mediaUploader)
    /**
     * Holds the most recent save coroutine so that uploadAvatar can join it before starting
     * another save.
     */
    private var saveJob: Job? = null
    private val _state = MutableStateFlow(RecruiterProfileEditUiState())
    val state: StateFlow<RecruiterProfileEditUiState> = _state.asStateFlow()

    init {
        // Runs at construction, so the screen gets data without calling load itself; load can be
        // called again to retry.
        load()
    }

    fun load() {
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                // Error and Exception results are thrown and caught below. The recruiter fetch
                // only runs if this one succeeds, and either failure leaves every field unchanged.
                val user = when (val result = mineRepository.getUserProfile()) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> throw Exception(result.message)
                    is ApiResult.Exception -> throw result.e
                }
                val recruiter = when (val result = recruiterMineRepository.getRecruiterUser()) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> throw Exception(result.message)
                    is ApiResult.Exception -> throw result.e
                }
                // Recruiter fields win; blank ones fall back to the general user profile
                _state.update {
                    // For example, a null recruiter avatar with a user avatar of "a.png" yields
                    // "a.png". Company name, company id and job title have no fallback, and a null
                    // companyId becomes 0.
                    it.copy(
                        isLoading = false,
                        avatar = recruiter.avatar.orEmpty().ifBlank { user.avatar.orEmpty() },
                        realName = recruiter.realName.orEmpty().ifBlank { user.realName.orEmpty() },
                        companyName = recruiter.companyName.orEmpty(),
                        companyId = recruiter.companyId ?: 0,
                        jobTitle = recruiter.jobTitle.orEmpty(),
                        wechatId = recruiter.wechatId.orEmpty().ifBlank { user.wechatId.orEmpty() },
                        mobile = recruiter.mobile.orEmpty().ifBlank { user.mobile.orEmpty() },
                        email = recruiter.email.orEmpty().ifBlank { user.email.orEmpty() },
                    )
                }
            } catch (throwable: Exception) {
                _state.update { it.copy(isLoading = false, errorMessage = throwable.message ?: "加载个人信息失败") }
            }
        }
    }

    /**
     * take(20) keeps the first 20 characters, so longer pasted text is cut short rather than
     * rejected. Mobile has no update method.
     */
    fun updateRealName(value: String) = _state.update { it.copy(realName = value.take(20)) }
    fun updateJobTitle(value: String) = _state.update { it.copy(jobTitle = value.take(20)) }
    fun updateWechat(value: String) = _state.update { it.copy(wechatId = value.take(40)) }
    fun updateEmail(value: String) = _state.update { it.copy(email = value.take(80)) }

    fun uploadAvatar(uri: Uri, context: Context) {
        _state.update { it.copy(isUploading = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                val mediaId = mediaDraft.upload(uri, "avatar")
                // Returns at once when no save exists or it has finished. Otherwise it waits, so
                // that isSaving is false and the save call below is not ignored.
                saveJob?.join()
                _state.update { it.copy(isUploading = false, avatar = mediaId) }
                // Saves once any running save has finished; if the name is blank, save only sets the
                // error and the new avatar is not sent.
                save()
            } catch (throwable: Exception) {
                _state.update { it.copy(isUploading = false, errorMessage = throwable.message ?: "头像上传失败") }
            }
        }
    }

    fun save() {
        // The snapshot is taken before launching, so edits made while the request runs are not
        // part of this save.
        val current = _state.value
        if (current.realName.isBlank()) {
            _state.update { it.copy(errorMessage = "请填写联系人姓名") }
            return
        }
        // A second call during a save is dropped, not queued.
        if (current.isSaving) return
        _state.update { it.copy(isSaving = true, message = null, errorMessage = null) }
        saveJob = viewModelScope.launch {
            try {
                // company_id carries an Int while the other values are strings, so the map's
                // values are of mixed type.
                val payload = mapOf(
                    "realname" to current.realName.trim(),
                    "avatar" to current.avatar.trim(),
                    "wechat_id" to current.wechatId.trim(),
                    "email" to current.email.trim(),
                    "job_title" to current.jobTitle.trim(),
                    "company_id" to current.companyId,
                )
                // requireNotNull throws if any value is null, and the catch below reports that as
                // a save failure.
                val request = mediaDraft.payload(payload, mapOf("avatar" to "avatar_media_id"))
                    .mapValues { requireNotNull(it.value) }
                when (val result = mineRepository.editUser(request)) {
                    is ApiResult.Success -> Unit
                    is ApiResult.Error -> throw Exception(result.message)
                    is ApiResult.Exception -> throw result.e
                }
                // The success message and isSaving reset come before the profile re-read. A failed
                // re-read therefore shows an error next to "saved", while the edit itself stays
                // saved.
                _state.update { it.copy(isSaving = false, message = "保存成功") }
                MineProfileRefreshBus.notifyProfileChanged()
                when (val result = mineRepository.getUserProfile()) {
                    is ApiResult.Success -> {
                        // The server's avatar replaces the local value, including a media id set
                        // by the upload.
                        val avatar = result.data.avatar.orEmpty()
                        _state.update { it.copy(avatar = avatar) }
                        imSessionCoordinator.refreshActiveProfile(
                            current.realName.trim(),
                            avatar,
                        )
                    }
                    is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message) }
                    is ApiResult.Exception -> _state.update { it.copy(errorMessage = result.e.message ?: "头像刷新失败") }
                }
            } catch (throwable: Exception) {
                // Resetting isSaving here lets the user retry after a failed upload or edit.
                _state.update { it.copy(isSaving = false, errorMessage = throwable.message ?: "保存失败") }
            }
        }
    }

    /**
     * Clears the one-shot success message after the screen has shown it.
     */
    fun consumeMessage() = _state.update { it.copy(message = null) }
    fun clearError() = _state.update { it.copy(errorMessage = null) }
}
