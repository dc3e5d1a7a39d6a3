/*
 * Uploads and deletes résumé media and writes each result into the shared register-page state. An
 * upload stores the file through the uploader, registers it with the media repository, appends it
 * locally and then reloads the list. A delete either drops an unsaved item locally or deletes it
 * in the repository and reloads. Reloads use resume id 0, the same id uploads are registered
 * under.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import android.content.Context
import android.net.Uri
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.seeker.resume.media.uploadResumeMedia
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * 媒体上传与删除流程：上传/删除经由 Repository 完成，结果写入传入的注册页状态。
 */
class ResumeRegisterMediaHandler(private val state: MutableStateFlow<RegisterUiState>, private val mediaRepo: ResumeMediaRepository,private val communityRepo: CommunityRepository,private val mediaUploader: ManagedMediaUploader) {
    suspend fun uploadMedia(uri: Uri, context: Context, type: String) {
        val uploaded = uploadResumeMedia(uri, context, mediaUploader)
        // A cover id of 0 or less becomes null, so the cover_media_id key is left out of the
        // request map.
        val coverMediaId = uploaded.coverMediaId?.takeIf { it > 0 }
        val tempMedia = mediaRepo.uploadMedia(mapOf("resume_id" to 0, "type" to uploaded.type, "media_id" to uploaded.mediaId,) + listOfNotNull(coverMediaId?.let { "cover_media_id" to it }).toMap() + mapOf("title" to if (type == "video") "技能视频" else "技能展示"))
        // Items are de-duplicated by id, or by url when id is null, and only the first nine are
        // kept.
        state.update { current->
            current.copy(mediaList = (current.mediaList + tempMedia).distinctBy{it.id ?: it.url ?: ""}.take(9))
        }
        // A failed reload is ignored and keeps the list appended above. Failures of the two
        // earlier calls still propagate.
        runCatching {
            mediaRepo.getMediaList(0)
        }.onSuccess { mediaList -> state.update { it.copy(mediaList = mediaList) } }
    }
    suspend fun deleteMedia(item: ResumeMediaItem) {
        val mediaId = item.id
        // Items without a positive id are removed locally by url and cover url, with no repository
        // call.
        if (mediaId == null || mediaId <= 0) {
            state.update { current ->
                current.copy(
                    mediaList = current.mediaList.filterNot { it.url == item.url && it.coverUrl == item.coverUrl },
                )
            }
            return
        }
        mediaRepo.deleteMedia(mediaId)
        // If the reload fails after the delete, the item is removed locally by its id instead.
        runCatching { mediaRepo.getMediaList(0) }
            .onSuccess { mediaList -> state.update { it.copy(mediaList = mediaList) } }
            .onFailure { state.update { current -> current.copy(mediaList = current.mediaList.filter { it.id != mediaId }) } }
    }
}
