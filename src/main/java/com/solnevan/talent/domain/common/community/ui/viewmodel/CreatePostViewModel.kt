/*
 * Holds the form state for publishing a community post and runs the publish flow. The screen edits
 * the fields directly or through addImages and removeImage. submit checks the body, uploads each
 * selected image for a media id, then publishes. The outcome is reported through successEvent or
 * errorMessage, and clearError resets the error.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch

/** 发布动态页面 ViewModel */
@HiltViewModel
class CreatePostViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repo: CommunityRepository,
    private val mediaUploader: ManagedMediaUploader
) : ViewModel() {

    // ==================== UI 状态 ====================

    /** 标题 */
    var title by mutableStateOf("")

    /** 正文 */
    var content by mutableStateOf("")

    /** 已选择的图片 URI（待上传）*/
    var selectedImages by mutableStateOf<List<Uri>>(emptyList())

    /** 是否正在提交 */
    var isSubmitting by mutableStateOf(false)

    /** 成功事件 */
    var successEvent by mutableStateOf(false)

    /** 错误信息 */
    var errorMessage by mutableStateOf<String?>(null)

    // ==================== 业务方法 ====================

    /** 添加图片（最多 9 张）*/
    fun addImages(uris: List<Uri>) {
        // Existing picks win over new ones. With 7 selected and 4 new URIs, only the first 2 new
        // ones are kept, and duplicates are not removed.
        val merged = (selectedImages + uris).take(9)
        selectedImages = merged
    }

    /** 删除已选图片 */
    fun removeImage(uri: Uri) {
        // Removes every equal entry, so an image added twice disappears in one call.
        selectedImages = selectedImages.filter { it != uri }
    }

    /** 提交发布 */
    fun submit() {
        // This check runs before the isSubmitting guard, so a blank body reports an error even
        // while a publish is running.
        if (content.isBlank()) {
            errorMessage = "请输入内容"
            return
        }
        // The flag is set before launching, so a second tap is ignored instead of publishing
        // twice.
        if (isSubmitting) return
        isSubmitting = true
        viewModelScope.launch {
            // Uploads run one after another in selection order, so the media ids follow the picked
            // order. If any upload throws, nothing is published and the generic catch shows its
            // message.
            try {
                // 先上传图片，获取 mediaId 列表
                val mediaIds = selectedImages.map { uri ->
                    mediaUploader.upload(uri, "community_image").mediaId
                }

                when (val result = repo.publishPost(
                    content.trim(),
                    mediaIds,
                    title.takeIf { it.isNotBlank() }
                )) {
                    is ApiResult.Success -> {
                        successEvent = true
                    }
                    is ApiResult.Error -> {
                        errorMessage = result.message
                    }
                    is ApiResult.Exception -> {
                        errorMessage = result.e.message ?: "发布失败，请重试"
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is not shown as an error, and the finally block
                // still runs.
                throw e
            } catch (e: Exception) {
                errorMessage = e.message ?: "发布失败，请重试"
            } finally {
                isSubmitting = false
            }
        }
    }

    /** 清除错误信息 */
    fun clearError() {
        errorMessage = null
    }
}
