/*
 * Keeps one resume's media list in a StateFlow of ResumeMediaUiState and runs load, upload and
 * delete calls against ResumeMediaRepository. Each action sets its loading, uploading or error
 * fields first. It then runs in viewModelScope and writes the result back through update. Uploads
 * pass each Uri through uploadResumeMedia with the ManagedMediaUploader and register the returned
 * ids on the resume. A positive resume id must be set through load or setResumeId before uploads
 * are accepted.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.seeker.resume.media.uploadResumeMedia
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResumeMediaViewModel @Inject constructor(
    private val resumeRepo: ResumeMediaRepository,
    private val communityRepo: CommunityRepository,
    private val mediaUploader: ManagedMediaUploader
) : ViewModel() {
    private val _state = MutableStateFlow(ResumeMediaUiState())
    val state: StateFlow<ResumeMediaUiState> = _state.asStateFlow()

    /**
     * Zero means no resume is chosen. uploadUris ignores calls while this is zero or negative, and
     * deleteItem reloads the list using whatever value it holds.
     */
    private var resumeId: Int = 0

    /** 加载简历媒体列表 */
    fun load(resumeIdParam: Int) {
        resumeId = resumeIdParam
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                val items = resumeRepo.getMediaList(resumeId)
                _state.update { it.copy(items = items, isLoading = false) }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, errorMessage = e.message ?: "媒体列表加载失败") }
            }
        }
    }

    fun setResumeId(id: Int) {
        resumeId = id
    }

    /**
     * 逐个上传所选图片/视频并登记到简历，总数最多 9 个，完成后刷新列表。
     */
    fun uploadUris(uris: List<Uri>, context: Context) {
        if (resumeId <= 0 || uris.isEmpty()) return
        // The cap of 9 counts the items already shown. For example, with 7 items and 5 picked
        // Uris, remaining is 2, so only the first two are uploaded. With 9 or more items,
        // remaining is 0 and the error below is shown.
        val remaining = (9 - _state.value.items.size).coerceAtLeast(0)
        val target = uris.take(remaining)
        if (target.isEmpty()) {
            _state.update { it.copy(errorMessage = "最多上传 9 个图片或视频") }
            return
        }
        _state.update { it.copy(isUploading = true, uploadingText = "准备上传...", errorMessage = null) }
        viewModelScope.launch {
            try {
                // Uploads run one after another. The first failure stops the rest; items already
                // registered stay, and the list is reloaded.
                target.forEachIndexed { index, uri ->
                    _state.update { it.copy(uploadingText = "正在上传 ${index + 1}/${target.size}") }
                    // The returned value supplies the media type, the uploaded media id and an
                    // optional cover media id, which is used below.
                    val u = uploadResumeMedia(uri, context, mediaUploader)
                    resumeRepo.uploadMedia(
                        mapOf(
                            "resume_id" to resumeId,
                            "type" to u.type,
                            "media_id" to u.mediaId,
                            *(u.coverMediaId?.takeIf { it > 0 }?.let { arrayOf("cover_media_id" to it) } ?: emptyArray()),
                            "title" to if (u.type == "video") "技能视频" else "技能展示"
                        )
                    )
                }
                val items = resumeRepo.getMediaList(resumeId)
                _state.update { it.copy(items = items, isUploading = false, uploadingText = "") }
            } catch (e: Exception) {
                // The list is fetched again so that items registered before the failure appear. If
                // this fetch also fails, the old items are kept.
                val items = runCatching { resumeRepo.getMediaList(resumeId) }.getOrNull()
                _state.update { it.copy(items = items ?: it.items, isUploading = false, uploadingText = "", errorMessage = e.message ?: "上传失败") }
            }
        }
    }

    fun deleteItem(mediaId: Int) {
        viewModelScope.launch {
            try {
                resumeRepo.deleteMedia(mediaId)
                val updated = resumeRepo.getMediaList(resumeId)
                _state.update { it.copy(items = updated, errorMessage = null) }
            } catch (e: Exception) {
                _state.update { it.copy(errorMessage = e.message ?: "删除失败") }
            }
        }
    }

    /**
     * Only the error message is reset. The list and the upload fields stay as they are.
     */
    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }
}
