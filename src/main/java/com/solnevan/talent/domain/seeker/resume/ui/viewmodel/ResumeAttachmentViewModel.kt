/*
 * Backs the resume-attachment screen with one state flow that every action updates through copy,
 * so overlapping coroutines change only the fields they touch. Loading resolves the resume id
 * first (cached in state by requireResumeId) and then fetches the attachment list. Uploading takes
 * two steps: prepareUpload checks the file, uploads the media and stores the result in
 * pendingUpload, then savePendingUpload saves it and reloads. Parsing walks parsedWorks one entry
 * at a time through parseIndex, and skipping or saving an entry moves to the next. Version
 * counters tell the UI about one-time events, and the time the sync tip was dismissed is kept in
 * SharedPreferences with a two-hour cooldown.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentTemplateItem
import com.solnevan.talent.domain.seeker.resume.repository.PreparedAttachmentShare
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentSharePreparer
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ResumeAttachmentViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: ResumeAttachmentRepository,
    private val resumeHomeRepository: ResumeHomeRepository,
    private val workRepository: ResumeWorkRepository,
    private val communityRepository: CommunityRepository,
    private val mediaUploader: ManagedMediaUploader,
    private val sharePreparer: ResumeAttachmentSharePreparer,
) : ViewModel() {
    /**
     * Each method changes this flow through update with copy, so two coroutines that end in
     * overlapping order each change only their own fields.
     */
    private val _state = MutableStateFlow(ResumeAttachmentUiState())
    val state: StateFlow<ResumeAttachmentUiState> = _state.asStateFlow()

    /**
     * This preferences file stores only the sync-tip dismissal timestamp.
     */
    private val syncTipPrefs: SharedPreferences =
        context.getSharedPreferences("resume_attachment", Context.MODE_PRIVATE)

    init {
        // The list loads as soon as the view model is created, so requireResumeId runs here before
        // any user action.
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Only error is cleared, not message, so a success message set just before a reload
            // still shows after it.
            _state.update { current -> current.copy(isLoading = true, error = "") }
            // Both the resume id lookup and the list call sit inside runCatching, so a missing
            // resume surfaces as the error text from requireResumeId.
            val snapshot = runCatching {
                val resumeId = requireResumeId()
                resumeId to repository.list(resumeId)
            }
            snapshot.onSuccess { (resumeId, items) ->
                _state.update { current ->
                    current.copy(
                        isLoading = false,
                        resumeId = resumeId,
                        attachments = items,
                        isSyncTipDismissed = isSyncTipDismissedRecently(),
                    )
                }
            }.onFailure { error ->
                _state.update { current -> current.copy(isLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    /**
     * message and error are one-shot texts; the UI calls this after showing them so they are not
     * shown twice.
     */
    fun clearTransient() {
        _state.update { current ->
            current.copy(
                message = "",
                error = "",
            )
        }
    }

    fun showActions(item: ResumeAttachmentItem) {
        _state.update { current -> current.copy(selectedActionItem = item) }
    }

    fun dismissActions() {
        _state.update { current -> current.copy(selectedActionItem = null) }
    }

    fun openPreview(item: ResumeAttachmentItem) {
        // Opening a preview also closes the action sheet it came from.
        _state.update { current -> current.copy(selectedActionItem = null, selectedPreviewItem = item) }
    }

    fun closePreview() {
        _state.update { current -> current.copy(selectedPreviewItem = null) }
    }

    fun prepareShare(
        item: ResumeAttachmentItem,
        onReady: (PreparedAttachmentShare) -> Unit,
    ) {
        // This guard drops repeated share requests while one is still running.
        if (_state.value.isSharing) return
        _state.update { current ->
            current.copy(
                isSharing = true,
                selectedActionItem = null,
                error = "",
            )
        }
        viewModelScope.launch {
            try {
                // The list is fetched again instead of trusting the passed item, so an attachment
                // deleted or changed elsewhere is caught and the fresh copy is the one shared.
                val attachments = repository.list(requireResumeId())
                val currentAttachment = attachments
                    .firstOrNull { it.id == item.id }
                    ?: run {
                        _state.update { current -> current.copy(error = "附件已删除或不可访问") }
                        // Leaving the coroutine here still runs the finally block, so isSharing is
                        // reset.
                        return@launch
                    }
                // If the open preview shows the same attachment (for example both have id 5), it
                // is replaced by the fresh copy. If it shows another one (id 7), takeIf gives null
                // and the elvis keeps the current preview.
                _state.update { current ->
                    current.copy(
                        attachments = attachments,
                        selectedPreviewItem = current.selectedPreviewItem?.takeIf { it.id == item.id }?.let { currentAttachment }
                            ?: current.selectedPreviewItem,
                    )
                }
                // If prepare throws, the generic download-failure error below is shown and onReady
                // is not called.
                onReady(sharePreparer.prepare(currentAttachment))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _state.update { current ->
                    current.copy(
                        error = "附件下载失败，请检查网络后重试",
                    )
                }
            } finally {
                _state.update { current -> current.copy(isSharing = false) }
            }
        }
    }

    fun showRename(item: ResumeAttachmentItem) {
        _state.update { current -> current.copy(selectedActionItem = null, renameItem = item) }
    }

    fun dismissRename() {
        _state.update { current -> current.copy(renameItem = null) }
    }

    /**
     * 校验文件数量、格式与大小，上传媒资并转成预览图，
     * 结果放进 pendingUpload，由 savePendingUpload() 落库。
     */

    fun prepareUpload(uri: Uri) {
        viewModelScope.launch {
            val current = _state.value
            // The limit of 3 is checked against the list already loaded in state, not against a
            // fresh server count.
            if (current.attachments.size >= 3) {
                _state.update { it.copy(error = "最多保存3份附件简历") }
                return@launch
            }
            val info = queryFileInfo(uri)
            // The extension comes from the display name, or from the MIME type when the name has
            // no dot (see queryFileInfo), so "CV.PDF" becomes "pdf" here.
            val ext = info.extension.lowercase(Locale.ROOT)
            val allowed = setOf("pdf", "doc", "docx", "jpg", "jpeg", "png")
            if (ext !in allowed) {
                _state.update { it.copy(error = "格式不支持，请上传PDF、Word或图片文件") }
                return@launch
            }
            val isImage = ext in setOf("jpg", "jpeg", "png")
            // Images may be up to 157,286,400 bytes (150 MB) and documents up to 20,971,520 bytes
            // (20 MB). A size of 0, used when the provider reports none, always passes.
            val limit = if (isImage) 150L * 1024 * 1024 else 20L * 1024 * 1024
            if (info.size > limit) {
                _state.update { it.copy(error = if (isImage) "原图片大小不能超过150M" else "文件大小不能超过20M") }
                return@launch
            }
            _state.update { it.copy(isUploading = true, error = "", message = "") }
            val result = runCatching {
                // The id is ignored here. The call only makes sure a resume exists before any
                // media is uploaded.
                requireResumeId()
                val media = mediaUploader.upload(uri, "resume_attachment", info.mimeType)
                // The type is taken from the MIME type reported after upload, so a ".jpeg" file is
                // stored as "jpg". Other files keep the extension checked above.
                val imageType = when (media.mimeType) {
                    "image/jpeg" -> "jpg"
                    "image/png" -> "png"
                    else -> ext.removePrefix(".")
                }
                val fileToImage = repository.fileToImage(media.mediaId, imageType)
                PendingResumeAttachmentUpload(
                    fileName = info.nameWithoutExtension,
                    fileUrl = uri.toString(),
                    fileMediaId = media.mediaId,
                    previewMediaId = fileToImage.previewMediaId,
                    previewPicUrl = fileToImage.previewPicUrl,
                    fileSize = media.fileSize,
                    fileType = imageType,
                )
            }
            result.onSuccess { pending ->
                _state.update {
                    // The counter increases on each successful preparation, so the form sees a new
                    // signal even when the same file is chosen twice, until
                    // clearUploadPreparedSignal resets it to 0.
                    it.copy(
                        isUploading = false,
                        uploadPreparedVersion = it.uploadPreparedVersion + 1,
                        pendingUpload = pending,
                    )
                }
            }.onFailure { error ->
                _state.update { it.copy(isUploading = false, error = error.message.orEmpty()) }
            }
        }
    }

    /** 表单消费完 prepareUpload 的信号后把 uploadPreparedVersion 归零。 */

    fun clearUploadPreparedSignal() {
        _state.update { it.copy(uploadPreparedVersion = 0) }
    }

    /** 微信小程序上传页路径，为空或请求失败时用默认路径。 */

    fun loadWechatMiniPath(onResult: (String) -> Unit) {
        viewModelScope.launch {
            // The default path is used both when the call fails and when it returns a blank path.
            runCatching { repository.wechatMiniPath() }
                .onSuccess { path -> onResult(path.ifBlank { "pages/resume/attachment/upload/index" }) }
                .onFailure { onResult("pages/resume/attachment/upload/index") }
        }
    }

    /**
     * 把 pendingUpload 的文件名、fileMediaId/previewMediaId/fileSize/fileType
     * 连同 resumeId 一起交给 repository.upload 保存。
     */

    fun savePendingUpload() {
        val current = _state.value
        // pendingUpload is read before the coroutine starts, so a later prepareUpload does not
        // change what this call saves.
        val pending = current.pendingUpload ?: run {
            _state.update { it.copy(error = "附件信息缺失，请重新上传") }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(isSavingUpload = true, error = "", message = "") }
            val result = runCatching {
                val resumeId = requireResumeId()
                val payload = mapOf(
                    "resume_id" to resumeId,
                    "file_name" to pending.fileName,
                    "file_media_id" to pending.fileMediaId,
                    "preview_media_id" to pending.previewMediaId,
                    "file_size" to pending.fileSize,
                    "file_type" to pending.fileType,
                )
                repository.upload(payload)
            }
            result.onSuccess {
                // pendingUpload is cleared and uploadSavedVersion increases, so the form can
                // close. The load() that follows refreshes the list, and with it the count checked
                // against the limit of 3.
                _state.update {
                    it.copy(
                        isSavingUpload = false,
                        uploadSavedVersion = it.uploadSavedVersion + 1,
                        pendingUpload = null,
                        message = "简历已上传",
                    )
                }
                load()
            }.onFailure { error ->
                _state.update { it.copy(isSavingUpload = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun loadTemplates() {
        viewModelScope.launch {
            _state.update { it.copy(isTemplateLoading = true, error = "") }
            // Templates are fetched for the resolved resume id, so this also fails with the
            // resume-missing message when there is no online resume.
            val result = runCatching { repository.templateList(requireResumeId()) }
            result.onSuccess { items ->
                _state.update { it.copy(isTemplateLoading = false, templates = items) }
            }.onFailure { error ->
                _state.update { it.copy(isTemplateLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun createFromTemplate(template: ResumeAttachmentTemplateItem) {
        // Repeated taps are ignored while a template save is running.
        if (_state.value.isTemplateSaving) return
        viewModelScope.launch {
            // This uses the same limit of 3 as prepareUpload, but the message also tells the user
            // where attachments can be managed.
            if (_state.value.attachments.size >= 3) {
                _state.update { it.copy(error = "最多保存3份附件简历，可前往“我的”-“附件简历”管理") }
                return@launch
            }
            _state.update { it.copy(isTemplateSaving = true, error = "", message = "") }
            val result = runCatching {
                repository.createFromTemplate(requireResumeId(), template.id)
            }
            result.onSuccess {
                _state.update {
                    it.copy(
                        isTemplateSaving = false,
                        templateCreatedVersion = it.templateCreatedVersion + 1,
                        message = "保存成功",
                    )
                }
                load()
            }.onFailure { error ->
                if (error is CancellationException) throw error
                _state.update { it.copy(isTemplateSaving = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun rename(attachmentId: Int, fileName: String) {
        // The trimmed name is both checked and sent, so "  cv  " is saved as "cv".
        val trimmed = fileName.trim()
        if (trimmed.isBlank()) {
            _state.update { it.copy(error = "文件名不能为空") }
            return
        }
        viewModelScope.launch {
            // Rename reuses isLoading as its busy flag. Success closes the rename dialog before
            // the list reloads.
            _state.update { it.copy(isLoading = true, error = "") }
            val result = runCatching { repository.rename(attachmentId, trimmed) }
            result.onSuccess {
                _state.update { it.copy(isLoading = false, renameItem = null, message = "重命名成功") }
                load()
            }.onFailure { error ->
                _state.update { it.copy(isLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun delete(item: ResumeAttachmentItem) {
        viewModelScope.launch {
            // The action sheet closes at once. The list reloads only after the delete succeeds.
            _state.update { it.copy(isLoading = true, selectedActionItem = null, error = "") }
            val result = runCatching { repository.delete(item.id) }
            result.onSuccess {
                _state.update { it.copy(isLoading = false, message = "删除成功") }
                load()
            }.onFailure { error ->
                _state.update { it.copy(isLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun showParseSelector() {
        val current = _state.value
        // When nothing can be parsed, the sync tip is dismissed too, which saves the timestamp and
        // hides the tip for the cooldown period.
        if (current.parseableAttachments.isEmpty()) {
            _state.update { it.copy(error = "暂无可解析的简历") }
            dismissSyncTip()
            return
        }
        _state.update { it.copy(parseSelectorVisible = true) }
    }

    fun dismissParseSelector() {
        _state.update { it.copy(parseSelectorVisible = false) }
    }

    fun dismissSyncTip() {
        // apply() writes asynchronously. The in-memory state flag is set at once and does not wait
        // for the write.
        syncTipPrefs.edit().putLong(KEY_SYNC_TIP_DISMISSED_AT, System.currentTimeMillis()).apply()
        _state.update { it.copy(isSyncTipDismissed = true) }
    }

    fun parse(item: ResumeAttachmentItem) {
        viewModelScope.launch {
            // The selector and action sheet close before the request, so the user cannot start a
            // second parse from them.
            _state.update { it.copy(isLoading = true, selectedActionItem = null, parseSelectorVisible = false, error = "") }
            val result = runCatching { repository.parse(item.id) }
            result.onSuccess { response ->
                val works = response.list.orEmpty()
                // A null or empty result only sets an error. Any parse session already running is
                // left as it was.
                if (works.isEmpty()) {
                    _state.update { it.copy(isLoading = false, error = "该简历没有解析到数据") }
                } else {
                    // A new session starts at index 0. It records the analysis and attachment ids
                    // that skip and save need, and parseSessionVersion increases.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            parseSessionVersion = it.parseSessionVersion + 1,
                            parsedWorks = works,
                            parseIndex = 0,
                            parseAnalysisId = response.analysisId,
                            parseAttachmentId = item.id,
                        )
                    }
                }
            }.onFailure { error ->
                _state.update { it.copy(isLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun skipParsedWork() {
        val current = _state.value
        // When there is no current parsed work, this returns without an error.
        val item = current.currentParsedWork ?: return
        // A skip is sent only when there is a positive analysis id and a non-blank item id.
        // Otherwise the session counts as broken and the user is asked to parse again.
        if (current.parseAnalysisId > 0 && item.itemId.isNotBlank()) {
            viewModelScope.launch {
                _state.update { it.copy(isSavingParsedWork = true, error = "", message = "") }
                val result = runCatching {
                    repository.skipAnalysisCandidate(current.parseAnalysisId, "work", item.itemId)
                }
                result.onSuccess {
                    // Moving to the next entry happens only after the server accepts the skip. On
                    // failure the same entry stays current.
                    advanceParsedWork("已跳过")
                }.onFailure { error ->
                    _state.update { it.copy(isSavingParsedWork = false, error = error.message.orEmpty()) }
                }
            }
            return
        }
        _state.update { it.copy(error = "解析记录不完整，请重新解析") }
    }

    fun saveParsedWork(
        companyName: String,
        jobName: String,
        startYear: Int,
        startMonth: Int,
        endYear: Int,
        endMonth: Int,
        isCurrent: Boolean,
        description: String,
    ) {
        val company = companyName.trim()
        val job = jobName.trim()
        val desc = description.trim()
        // The checks run in this order and only the first failing field is reported. The month has
        // no upper bound here because ymToEpochSeconds clamps it.
        if (company.isBlank()) {
            _state.update { it.copy(error = "请填写公司名称") }
            return
        }
        if (job.isBlank()) {
            _state.update { it.copy(error = "请填写职位名称") }
            return
        }
        if (startYear <= 0 || startMonth <= 0) {
            _state.update { it.copy(error = "请填写入职时间") }
            return
        }
        // An end date is required only when the job is not the current one.
        if (!isCurrent && (endYear <= 0 || endMonth <= 0)) {
            _state.update { it.copy(error = "请填写离职时间") }
            return
        }
        if (desc.isBlank()) {
            _state.update { it.copy(error = "请填写工作描述") }
            return
        }
        val current = _state.value
        // This is the same completeness check as in skipParsedWork, run before any request is
        // made.
        if (current.parseAnalysisId <= 0 || current.currentParsedWork?.itemId.isNullOrBlank()) {
            _state.update { it.copy(error = "解析记录不完整，请重新解析") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isSavingParsedWork = true, error = "", message = "") }
            val result = runCatching {
                workRepository.createWork(
                    mapOf(
                        "company_name" to company,
                        "job_name" to job,
                        "start_date" to ymToEpochSeconds(startYear, startMonth),
                        "end_date" to if (isCurrent) 0L else ymToEpochSeconds(endYear, endMonth),
                        "is_current" to if (isCurrent) 1 else 0,
                        "job_description" to desc,
                        "attachment_analysis_id" to _state.value.parseAnalysisId,
                        "attachment_item_id" to (_state.value.currentParsedWork?.itemId ?: ""),
                    ),
                )
            }
            result.onSuccess {
                advanceParsedWork("添加成功")
            }.onFailure { error ->
                _state.update { it.copy(isSavingParsedWork = false, error = error.message.orEmpty()) }
            }
        }
    }

    private fun advanceParsedWork(message: String) {
        val current = _state.value
        // The session ends when the index reaches lastIndex. With 3 works (lastIndex 2), index 0
        // moves to 1, while index 2 clears the list, resets the ids to 0 and increases
        // parseCompletedVersion. An empty list has lastIndex -1, so it also ends at once.
        if (current.parseIndex >= current.parsedWorks.lastIndex) {
            _state.update {
                it.copy(
                    isSavingParsedWork = false,
                    parseCompletedVersion = it.parseCompletedVersion + 1,
                    parsedWorks = emptyList(),
                    parseIndex = 0,
                    parseAnalysisId = 0,
                    parseAttachmentId = 0,
                    message = message,
                )
            }
        } else {
            _state.update {
                it.copy(
                    isSavingParsedWork = false,
                    parseIndex = it.parseIndex + 1,
                    message = message,
                )
            }
        }
    }

    private suspend fun requireResumeId(): Int {
        // A positive id already in state is reused without a network call.
        val current = _state.value.resumeId
        if (current > 0) return current
        val resumeId = resumeHomeRepository.getResumeHome()?.basic?.id ?: 0
        // error() throws IllegalStateException with this message. Callers catch it with
        // runCatching and show it as the error text.
        if (resumeId <= 0) error("请先完善在线简历")
        _state.update { it.copy(resumeId = resumeId) }
        return resumeId
    }

    /** 从选定的 URI 查 OpenableColumns（DISPLAY_NAME/SIZE）与 ContentResolver.getType（MIME）。 */

    private fun queryFileInfo(uri: Uri): AttachmentFileInfo {
        // These defaults stay when the provider returns no row or lacks the columns.
        var fileName = "未命名"
        var size = 0L
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    // A null or blank display name keeps the default name.
                    fileName = cursor.getString(nameIndex).orEmpty().ifBlank { fileName }
                }
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex >= 0) size = cursor.getLong(sizeIndex)
            }
        }
        val mimeType = context.contentResolver.getType(uri) ?: "application/octet-stream"
        // With no dot in the name, the MIME type decides: "cv" with application/pdf gives "pdf",
        // while an unknown MIME type gives "", which prepareUpload rejects.
        val ext = fileName.substringAfterLast('.', mimeToExtension(mimeType))
        // "cv.pdf" becomes "cv". ".pdf" becomes an empty string, which falls back to the default
        // name.
        val nameNoExt = fileName.substringBeforeLast('.', fileName).ifBlank { "未命名" }
        return AttachmentFileInfo(
            displayName = fileName,
            nameWithoutExtension = nameNoExt,
            extension = ext,
            size = size,
            mimeType = mimeType,
        )
    }

    /**
     * Comparisons ignore case. image/jpeg maps to "jpg", never to "jpeg".
     */
    private fun mimeToExtension(mime: String): String = when {
        mime.equals("application/pdf", true) -> "pdf"
        mime.equals("application/msword", true) -> "doc"
        mime.equals(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            true,
        ) -> "docx"
        mime.equals("image/png", true) -> "png"
        mime.equals("image/jpeg", true) -> "jpg"
        else -> ""
    }

    private fun isSyncTipDismissedRecently(): Boolean {
        val timestamp = syncTipPrefs.getLong(KEY_SYNC_TIP_DISMISSED_AT, 0L)
        // A stored 0 means the tip was never dismissed. The cooldown is 7,200,000 ms, so a tip
        // dismissed one hour ago stays hidden, and after two hours the next load shows it again.
        return timestamp > 0L && System.currentTimeMillis() - timestamp < SYNC_TIP_COOLDOWN_MILLIS
    }

    private companion object {
        const val KEY_SYNC_TIP_DISMISSED_AT = "sync_tip_dismissed_at"
        const val SYNC_TIP_COOLDOWN_MILLIS = 2L * 60L * 60L * 1000L
    }

    private fun ymToEpochSeconds(year: Int, month: Int): Long {
        // A missing year or month gives 0, which is the same value sent as the end date of a
        // current job.
        if (year <= 0 || month <= 0) return 0L
        val calendar = java.util.Calendar.getInstance()
        calendar.set(java.util.Calendar.YEAR, year)
        // The month is 1-based, so it is shifted to Calendar's 0-based index and clamped: 13
        // becomes December (11) of the same year.
        calendar.set(java.util.Calendar.MONTH, (month - 1).coerceIn(0, 11))
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1)
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        // The result is the first day of the month at local midnight, in seconds, using the
        // device's default time zone.
        return calendar.timeInMillis / 1000L
    }
}

/** 仅 pdf/doc/docx 类型的附件可解析（不区分大小写）。 */
internal fun ResumeAttachmentItem.isParseableAttachment(): Boolean =
    fileType.lowercase() in setOf("pdf", "doc", "docx")
