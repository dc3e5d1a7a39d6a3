/*
 * A Hilt view model for the company manager certification screen. It loads certification info when
 * created, runs a pre-check, downloads an authorization template into the device's Downloads
 * folder, uploads the license and certificate images, and submits. All screen state lives in one
 * MutableStateFlow, and each action follows the same pattern: set a busy flag and clear
 * errorMessage, then clear the flag and store either the returned info or an error message. The
 * fields errorMessage, submitted and beforePassed stay set until the UI calls the matching consume
 * method. Each server result is passed to mediaDraft.restore before it is stored.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.ManagedMediaDraft
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.recruiter.company.model.CompanyManagerCertificationInfo
import com.solnevan.talent.domain.recruiter.company.repository.CompanyManagerCertificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import okhttp3.Request

@HiltViewModel
class CompanyManagerCertificationViewModel @Inject constructor(
    private val repository: CompanyManagerCertificationRepository,
    private val communityRepository: CommunityRepository,
    mediaUploader: ManagedMediaUploader,
    private val okHttpClient: OkHttpClient,
    @param:ApplicationContext private val appContext: Context,
) : ViewModel() {
    /**
     * A single draft is shared by loading, both uploads and submit. Each successful result
     * restores the returned media into it, and the save lambdas read from it through reference.
     */
    private val mediaDraft = ManagedMediaDraft(mediaUploader)
    /**
     * The state starts as loading because init calls loadInfo straight away, so the first emission
     * already matches that call.
     */
    private val _uiState = MutableStateFlow(CompanyManagerCertificationUiState(isLoading = true))
    val uiState: StateFlow<CompanyManagerCertificationUiState> = _uiState.asStateFlow()

    init {
        loadInfo()
    }

    /**
     * The UI should call this after showing the message, so the same error is not shown again on
     * recomposition or a new subscriber.
     */
    fun consumeError() {
        _uiState.update { it.copy(errorMessage = "") }
    }

    fun consumeSubmitted() {
        _uiState.update { it.copy(submitted = false) }
    }

    fun consumeBeforePassed() {
        _uiState.update { it.copy(beforePassed = false) }
    }

    /**
     * A repeat call is ignored while a check is running. Only success or failure matters here,
     * since the value returned by before() is discarded and the UI reacts to beforePassed instead.
     */
    fun checkBefore() {
        if (_uiState.value.isCheckingBefore) return
        viewModelScope.launch {
            _uiState.update { it.copy(isCheckingBefore = true, errorMessage = "") }
            runCatching {
                repository.before()
            }.onSuccess {
                _uiState.update { it.copy(isCheckingBefore = false, beforePassed = true) }
            }.onFailure { throwable ->
                _uiState.update { it.copy(isCheckingBefore = false, errorMessage = throwable.message ?: "校验失败") }
            }
        }
    }

    /**
     * Uses the same in-flight guard as checkBefore. A blank template URL is thrown as an
     * exception, so it is reported through errorMessage like any network failure. On success the
     * toast shows the path that downloadTemplateToDownloads returned.
     */
    fun downloadTemplate() {
        if (_uiState.value.isDownloadingTemplate) return
        viewModelScope.launch {
            _uiState.update { it.copy(isDownloadingTemplate = true, errorMessage = "") }
            runCatching {
                val template = repository.template().displayUrl
                if (template.isBlank()) throw IllegalStateException("授权书模板地址为空")
                downloadTemplateToDownloads(template)
            }.onSuccess { relativePath ->
                _uiState.update { it.copy(isDownloadingTemplate = false) }
                AppToast.show("已保存模板到下载目录：$relativePath")
            }.onFailure { throwable ->
                _uiState.update {
                    it.copy(
                        isDownloadingTemplate = false,
                        errorMessage = throwable.message ?: "授权书模板下载失败"
                    )
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher because OkHttp's execute() blocks. The whole body is read into
     * memory before saving. A non-2xx status or a missing body throws, and downloadTemplate turns
     * that into errorMessage. The file name is a fixed prefix, the current epoch millis and the
     * resolved extension.
     */
    private suspend fun downloadTemplateToDownloads(url: String): String = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).get().build()
        okHttpClient.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) {
                throw IOException("下载失败，状态码 ${resp.code}")
            }
            val body = resp.body ?: throw IOException("下载内容为空")
            val mimeType = resp.header("Content-Type")
            val bytes = body.bytes()
            val displayName = buildString {
                append("企业授权证明_")
                append(System.currentTimeMillis())
                append(resolveExtension(url, mimeType))
            }
            saveBytesToDownload(displayName, bytes, mimeType)
        }
    }

    // Prefers a short alphanumeric extension from the URL path, otherwise guesses from the content type.
    private fun resolveExtension(url: String, contentType: String?): String {
        val fileName = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
        // "PDF" passes the length and character checks, so the method returns ".PDF" with its case
        // kept. If the check fails, a content type such as "application/pdf; charset=x" yields
        // ".pdf".
        if (fileName.length in 2..5 && fileName.all { it.isLetterOrDigit() }) {
            return ".$fileName"
        }
        return when {
            contentType?.contains("pdf", ignoreCase = true) == true -> ".pdf"
            contentType?.contains("png", ignoreCase = true) == true -> ".png"
            contentType?.contains("jpeg", ignoreCase = true) == true -> ".jpg"
            contentType?.contains("jpg", ignoreCase = true) == true -> ".jpg"
            else -> ""
        }
    }

    private fun saveBytesToDownload(displayName: String, bytes: ByteArray, contentType: String?): String {
        // The file name's extension decides the MIME type first, and endsWith ignores case, so
        // ".PDF" gives application/pdf. The server's header is used only for other extensions, and
        // octet-stream is used when the header is null or blank.
        val mime = when {
            displayName.endsWith(".pdf", true) -> "application/pdf"
            displayName.endsWith(".png", true) -> "image/png"
            displayName.endsWith(".jpg", true) || displayName.endsWith(".jpeg", true) -> "image/jpeg"
            !contentType.isNullOrBlank() -> contentType
            else -> "application/octet-stream"
        }
        // From Android Q onward the file is written through MediaStore, and the returned value is
        // a relative path used only for the toast. Older versions write directly into the public
        // Downloads directory and return the absolute path.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = appContext.contentResolver
            // The entry stays pending until the bytes are fully written.
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, displayName)
                put(MediaStore.Downloads.MIME_TYPE, mime)
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                put(MediaStore.Downloads.IS_PENDING, 1)
            }
            // A null URI from insert is turned into an IOException, so it reaches the caller's
            // onFailure.
            val uri = resolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL), values)
                ?: throw IOException("无法在下载目录创建文件")
            resolver.openOutputStream(uri)?.use { it.write(bytes) } ?: throw IOException("无法写入文件")
            // The values are cleared so the update changes only IS_PENDING and does not reapply
            // name, type and path.
            values.clear()
            values.put(MediaStore.Downloads.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
            "${Environment.DIRECTORY_DOWNLOADS}/$displayName"
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The result of mkdirs is not checked. If the directory is still missing, writeBytes
            // throws and the caller's runCatching handles it.
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, displayName)
            file.writeBytes(bytes)
            file.absolutePath
        }
    }

    /**
     * This method is public so the UI can reload, and it has no in-flight guard. On success the
     * three media fields are restored before info is stored, so the draft is current once the
     * state changes.
     */
    fun loadInfo() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = "") }
            runCatching {
                repository.getInfo()
            }.onSuccess { info ->
                mediaDraft.restore(info.licenseImage, info.licenseImageMediaId)
                mediaDraft.restore(info.licenses, info.licenseImageMediaId)
                mediaDraft.restore(info.authCertificate, info.authCertificateMediaId)
                _uiState.update { it.copy(isLoading = false, info = info) }
            }.onFailure { throwable ->
                _uiState.update { it.copy(isLoading = false, errorMessage = throwable.message ?: "加载失败") }
            }
        }
    }

    /**
     * The newly uploaded certificate URL is saved together with the license image currently held
     * in state. That keeps the license unchanged on the server while the certificate is replaced.
     */
    fun uploadAuthCertificate(uri: Uri, context: Context) {
        uploadImage(uri, context, uploadingCertificate = true) { url ->
            repository.save(
                licenseImage = mediaDraft.reference(_uiState.value.licenseImage),
                authCertificate = mediaDraft.reference(url)
            )
        }
    }

    /**
     * This mirrors uploadAuthCertificate: it saves the new license URL and keeps the certificate
     * currently held in state.
     */
    fun uploadLicense(uri: Uri, context: Context) {
        uploadImage(uri, context, uploadingCertificate = false) { url ->
            repository.save(
                licenseImage = mediaDraft.reference(url),
                authCertificate = mediaDraft.reference(_uiState.value.authCertificate)
            )
        }
    }

    /**
     * A success stores the returned info and sets submitted. That flag stays set until
     * consumeSubmitted is called.
     */
    fun submit() {
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, errorMessage = "") }
            runCatching {
                repository.submit()
            }.onSuccess { info ->
                mediaDraft.restore(info.licenseImage, info.licenseImageMediaId)
                mediaDraft.restore(info.licenses, info.licenseImageMediaId)
                mediaDraft.restore(info.authCertificate, info.authCertificateMediaId)
                _uiState.update { it.copy(isSubmitting = false, info = info, submitted = true) }
            }.onFailure { throwable ->
                _uiState.update { it.copy(isSubmitting = false, errorMessage = throwable.message ?: "提交失败") }
            }
        }
    }

    /**
     * uploadingCertificate chooses which busy flag is set at the start and which category the
     * upload uses. The uploaded URL is passed to saveRemote, and the info it returns is handled
     * like a load result. Both flags are cleared on success and on failure, whichever one was set.
     */
    private fun uploadImage(
        uri: Uri,
        context: Context,
        uploadingCertificate: Boolean,
        saveRemote: suspend (String) -> CompanyManagerCertificationInfo,
    ) {
        viewModelScope.launch {
            _uiState.update {
                if (uploadingCertificate) it.copy(isUploadingCertificate = true, errorMessage = "")
                else it.copy(isUploadingLicense = true, errorMessage = "")
            }
            runCatching {
                // The category is "employment_proof" for the certificate and "company_license" for
                // the license. If the upload throws, saveRemote is never called.
                mediaDraft.upload(uri, if (uploadingCertificate) "employment_proof" else "company_license")
                    .let { proofUrl -> saveRemote(proofUrl) }
            }.onSuccess { info ->
                mediaDraft.restore(info.licenseImage, info.licenseImageMediaId)
                mediaDraft.restore(info.licenses, info.licenseImageMediaId)
                mediaDraft.restore(info.authCertificate, info.authCertificateMediaId)
                _uiState.update { it.copy(isUploadingCertificate = false, isUploadingLicense = false, info = info) }
            }.onFailure { throwable ->
                _uiState.update {
                    it.copy(
                        isUploadingCertificate = false,
                        isUploadingLicense = false,
                        errorMessage = throwable.message ?: "上传失败"
                    )
                }
            }
        }
    }

}
