/*
 * Drives the qualification screen. It loads the status for one scene, lets the user upload a
 * certificate image and up to four support files through a per-instance media draft, and then
 * submits them. All screen data goes into a single state flow, while navigation goes out on a
 * separate effect flow. Uploads and submit are gated on the server's canSubmit flag and on isBusy;
 * each coroutine sets isBusy before its network work and clears it when that work finishes or
 * throws. Refresh seeds the draft with the server's certificate URL and media id, so a later
 * submit can look up the id for an unchanged image.
 */
package com.solnevan.talent.domain.common.qualification.ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.ManagedMediaDraft
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.qualification.model.UserQualificationSupportFile
import com.solnevan.talent.domain.common.qualification.repository.UserQualificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val MAX_SUPPORT = 4
private const val CODE_CERT_REQUIRED = 42202

@HiltViewModel
class UserQualificationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    private val repo: UserQualificationRepository,
    private val communityRepo: CommunityRepository,
    mediaUploader: ManagedMediaUploader,
) : ViewModel() {

    /**
     * Created per view model, so whatever URL-to-id pairs it answers for live only as long as this
     * view model.
     */
    private val mediaDraft = ManagedMediaDraft(mediaUploader)

    /**
     * Route argument; a missing or blank value falls back to "skill", and the same scene is sent
     * to both status and submit.
     */
    val scene: String =
        savedStateHandle.get<String>("scene")?.takeIf { it.isNotBlank() } ?: "skill"

    private val _uiState = MutableStateFlow(UserQualificationUiState())
    val uiState: StateFlow<UserQualificationUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an effect emitted while nothing collects is dropped; the one extra slot lets
     * emit return at once when a collector is slow.
     */
    private val _effects = MutableSharedFlow<UserQualificationEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<UserQualificationEffect> = _effects.asSharedFlow()

    init {
        // Loads status as soon as the view model is created, which matches the default UiState
        // starting with isLoading = true.
        refresh()
    }

    /**
     * Clears the one-shot toast; until then every state copy keeps carrying the same message.
     */
    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    fun refresh() {
        viewModelScope.launch {
            // Clears the previous error so a retry does not keep showing the old error while
            // loading.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // Error uses the server message and Exception uses the exception message, each falling
            // back to "加载失败"; both leave the status and files untouched.
            when (val r = repo.status(scene)) {
                is ApiResult.Success -> {
                    // Gives the draft the server's certificate URL and media id, so submitting
                    // that unchanged URL later resolves to the stored id.
                    mediaDraft.restore(r.data.certImage, r.data.certImageMediaId)
                    // A blank certificate or empty file list from the server keeps what is already
                    // in state, so an image uploaded locally survives a refresh that returns a
                    // blank certImage.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            status = r.data,
                            certImage = r.data.certImage.ifBlank { it.certImage },
                            supportFiles = r.data.supportFiles.ifEmpty { it.supportFiles },
                        )
                    }
                }
                is ApiResult.Error ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = r.message.ifBlank { "加载失败" }) }
                is ApiResult.Exception ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = r.e.message ?: "加载失败") }
            }
        }
    }

    fun openPersonalCertify() {
        // Launched because emit suspends; the effect is lost if the screen is not collecting.
        viewModelScope.launch { _effects.emit(UserQualificationEffect.OpenPersonalCertify) }
    }

    fun onCertImagePicked(uri: Uri) {
        val state = _uiState.value
        // Rejected while another upload or submit runs, and while status is null (not yet loaded)
        // or canSubmit is false.
        if (state.isBusy || state.status?.canSubmit != true) return
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            try {
                // Only a successful upload replaces certImage; on failure the previous image stays
                // and the exception text becomes the toast.
                val url = uploadImage(uri)
                _uiState.update { it.copy(isBusy = false, certImage = url) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isBusy = false, toastMessage = e.message ?: "上传失败") }
            }
        }
    }

    fun onSupportPicked(uris: List<Uri>) {
        val state = _uiState.value
        if (state.isBusy || state.status?.canSubmit != true) return
        // Counts the slots left under four. For example, three files held and five picked gives
        // remain = 1, so only the first picked URI is uploaded and the rest are ignored without a
        // toast.
        val remain = 4 - _uiState.value.supportFiles.size
        if (remain <= 0) {
            _uiState.update { it.copy(toastMessage = "最多上传 4 个证明材料") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            try {
                val added = buildList {
                    for (uri in uris.take(remain)) {
                        // A null MIME type becomes empty and is uploaded as an image; only types
                        // starting with "video" take the binary path with their own MIME type.
                        val mime = context.contentResolver.getType(uri).orEmpty()
                        if (mime.startsWith("video")) {
                            val url = uploadBinary(uri, mime.ifBlank { "video/mp4" })
                            val mediaId = mediaDraft.id(url)
                            // mediaType 2 marks video and 1 marks image.
                            add(UserQualificationSupportFile(mediaId = mediaId, mediaType = 2, mediaUrl = url))
                        } else {
                            val url = uploadImage(uri)
                            val mediaId = mediaDraft.id(url)
                            add(UserQualificationSupportFile(mediaId = mediaId, mediaType = 1, mediaUrl = url))
                        }
                    }
                }
                // Appends to the current list, not to the snapshot read before launch.
                _uiState.update {
                    it.copy(
                        isBusy = false,
                        supportFiles = it.supportFiles + added,
                    )
                }
            } catch (e: Exception) {
                // One failed upload discards the whole batch, including files already uploaded in
                // this call.
                _uiState.update { it.copy(isBusy = false, toastMessage = e.message ?: "上传失败") }
            }
        }
    }

    fun removeSupport(index: Int) {
        if (_uiState.value.status?.canSubmit != true) return
        _uiState.update {
            // An index outside the list removes nothing.
            it.copy(supportFiles = it.supportFiles.filterIndexed { i, _ -> i != index })
        }
    }

    /**
     * Checks run in order: busy, canSubmit, real-name readiness (which also opens personal
     * certification), then a non-blank certificate. Support files are optional.
     */
    fun submit() {
        val state = _uiState.value
        if (state.isBusy) return
        if (state.status?.canSubmit != true) return
        if (state.status?.realNameReady != true) {
            _uiState.update { it.copy(toastMessage = "请先完成实名认证") }
            openPersonalCertify()
            return
        }
        if (state.certImage.isBlank()) {
            _uiState.update { it.copy(toastMessage = "请上传职业技能等级证书") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            // Sends the snapshot read before launch; if existingUrl returns null, an empty
            // certificate URL goes out with the media id that the draft looks up.
            when (val r = repo.submit(
                scene = scene,
                certImage = mediaDraft.existingUrl(state.certImage).orEmpty(),
                supportFiles = state.supportFiles,
                certImageMediaId = mediaDraft.id(state.certImage),
            )) {
                is ApiResult.Success -> {
                    // The server's certificate and files replace the local ones outright, with no
                    // blank or empty fallback as in refresh.
                    _uiState.update {
                        it.copy(
                            status = r.data,
                            certImage = r.data.certImage,
                            supportFiles = r.data.supportFiles,
                            toastMessage = "提交成功，请等待审核",
                            isBusy = false,
                            submitted = true,
                        )
                    }
                    // Emitted after the state update, so the success toast and the submitted flag
                    // are already set when the screen reacts.
                    _effects.emit(UserQualificationEffect.CloseAfterSubmit)
                }
                is ApiResult.Error -> {
                    // 42202: real-name certification is required before submitting
                    if (r.code == 42202) {
                        // Handled the same way as the real-name check before launch: a toast plus
                        // the personal certification effect.
                        _uiState.update { it.copy(isBusy = false, toastMessage = "请先完成实名认证") }
                        openPersonalCertify()
                    } else {
                        _uiState.update {
                            it.copy(isBusy = false, toastMessage = r.message.ifBlank { "提交失败" })
                        }
                    }
                }
                is ApiResult.Exception ->
                    _uiState.update { it.copy(isBusy = false, toastMessage = r.e.message ?: "提交失败") }
            }
        }
    }

    /**
     * Both helpers pass the "qualification" tag to the draft; uploadBinary also passes the MIME
     * type explicitly.
     */
    private suspend fun uploadImage(uri: Uri): String = mediaDraft.upload(uri, "qualification")

    private suspend fun uploadBinary(uri: Uri, mime: String): String =
        mediaDraft.upload(uri, "qualification", mime)
}
