/*
 * Loads the recruiter's company profile and the industry, scale and welfare-tag dictionaries into
 * one observable UI state, and writes edits back one field group at a time. Every edit goes
 * through saveField, which runs saves one after another behind a mutex, posts a cleaned parameter
 * map with the company id, then fetches the company info again so the state matches the server.
 * Logo and environment uploads first send media through the uploader, then call saveField with the
 * resulting ids. Environment changes are applied to the local state before the save, so the list
 * updates at once. Writes are skipped while the stored company id is zero or less.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.company.model.CompanyEnvironment
import com.solnevan.talent.domain.common.company.model.CompanyWelfareTag
import com.solnevan.talent.domain.common.company.repository.CompanyRepository
import com.solnevan.talent.domain.common.media.ManagedMediaDraft
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.media.uploadManagedMedia
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CompanyInfoViewModel @Inject constructor(
    private val companyRepo  : CompanyRepository,
    private val recruiterRepo: RecruiterMineRepository,
    private val commonRepo   : CommonRepository,
    private val communityRepo: CommunityRepository,
    private val mediaUploader: ManagedMediaUploader,
) : ViewModel() {
    /**
     * Shared by uploadImage and saveField, so a logo uploaded here is the one that payload can map
     * from "logo" to "logo_media_id" in a later save.
     */
    private val mediaDraft = ManagedMediaDraft(mediaUploader)
    /**
     * Keeps saves in order; each one finishes its refresh before the next starts.
     */
    private val saveMutex = Mutex()

    private val _uiState = MutableStateFlow(CompanyInfoUiState())
    val uiState: StateFlow<CompanyInfoUiState> = _uiState.asStateFlow()

    /**
     * Loading starts as soon as the view model is created, so the UI first sees isLoading true.
     */
    init { load() }

    fun load() {
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                // An Error or Exception result is rethrown, so the catch below turns every failure
                // into errorMessage and leaves the earlier company, info and dictionary values
                // unchanged.
                val user = when (val r = recruiterRepo.getRecruiterUser()) {
                    is ApiResult.Success -> r.data
                    is ApiResult.Error   -> throw Exception(r.message)
                    is ApiResult.Exception -> throw r.e
                }
                // A user with no company gets id 0. Info then stays null, completionPercent
                // returns 0 and saveField ignores calls.
                val companyId = user.companyId ?: 0
                val info = if (companyId > 0) when (val r = companyRepo.getCompanyInfo(companyId)) {
                    is ApiResult.Success -> r.data
                    is ApiResult.Error   -> throw Exception(r.message)
                    is ApiResult.Exception -> throw r.e
                } else null
                // The dictionaries are fetched one after another, and only after the user and
                // company calls have succeeded.
                val industries = commonRepo.getIndustryTypes()
                val scales = commonRepo.getCompanyScales()
                val tags = commonRepo.getWelfareTags()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        companyId = companyId,
                        info = info,
                        industries = industries,
                        scales = scales,
                        welfareDict = tags,
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载企业信息失败") }
            }
        }
    }

    /**
     * Returns the share of the nine profile checks that pass, rounded down. For example, 6 passing
     * gives 6 * 100 / 9 = 66.67, which becomes 66.
     */
    fun completionPercent(): Int {
        val i = _uiState.value.info ?: return 0
        val checks = listOf(
            !i.logo.isNullOrBlank(), !i.shortName.isNullOrBlank(), ((i.industryId ?: 0) > 0 || !i.industryName.isNullOrBlank()), (!i.companyScale.isNullOrBlank() || !i.companyScaleCn.isNullOrBlank()), ((i.businessAreaSqm ?: 0) > 0),
            !i.introduction.isNullOrBlank(), ((i.provinceId ?: 0) > 0 && (i.cityId ?: 0) > 0 && !i.address.isNullOrBlank()),
            !i.welfareTags.isNullOrEmpty(), !i.environment.isNullOrEmpty(),
        )
        // The float division keeps the fraction until toInt truncates it, so the result stays
        // between 0 and 100.
        return (checks.count { it } * 100f / checks.size).toInt()
    }

    fun saveField(params: Map<String, Any?>, onSuccess: (() -> Unit)? = null) {
        // Calls with no company (id 0) are ignored, and a call made while a save is running
        // waits for that save to finish.
        val companyId = _uiState.value.companyId; if (companyId <= 0) return
        // Set before the coroutine starts, so the UI shows saving even while this call waits for
        // the mutex.
        _uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch { saveMutex.withLock {
            // Set again inside the lock because a save that finished meanwhile may have set it
            // back to false.
            _uiState.update { it.copy(isSaving = true) }
            try {
                // The map is cleaned before payload and again after it, so values added by payload
                // also lose nulls and have their strings trimmed.
                val body = clean(mediaDraft.payload(clean(params + ("company_id" to companyId)), mapOf("logo" to "logo_media_id")))
                companyRepo.updateCompanyInfo(body)
                // The stored info is replaced by the server copy, which overwrites any local edits
                // made before the save. If this refresh fails, the catch reports an error even
                // though the update was already sent.
                refreshInfo()
                _uiState.update { it.copy(isSaving = false) }
                onSuccess?.invoke()
            } catch (e: Exception) { _uiState.update { it.copy(isSaving = false, errorMessage = e.message ?: "保存失败") } }
        } }
    }

    fun saveWelfare(tags: List<CompanyWelfareTag>) {
        // Each tag is sent as a small map of tag_id and tag_name under welfare_tags.
        saveField(mapOf("welfare_tags" to tags.map { mapOf("tag_id" to it.tagId, "tag_name" to it.tagName) }))
    }

    /**
     * The save runs only after the upload has succeeded, and it receives the media id that
     * mediaDraft.upload returned.
     */
    fun uploadLogo(uri: Uri, context: Context) = uploadImage(uri, context) { saveField(mapOf("logo" to it)) }

    fun uploadEnvironment(uris: List<Uri>, context: Context) {
        if (uris.isEmpty()) return
        _uiState.update { it.copy(isUploading = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                // If info is still null, uploads start from an empty list, but the later copy on a
                // null info leaves info null.
                val current = (_uiState.value.info?.environment ?: emptyList()).toMutableList()
                // At most 9 environment items in total
                uris.take(9 - current.size).forEach { uri ->
                    val uploaded = uploadManagedMedia(uri, context, mediaUploader, "company_env")
                    // Video items get the media URL as vodUrl and images get an empty one. Both
                    // use the cover URL as imgUrl.
                    current += CompanyEnvironment(uploaded.mediaId, uploaded.coverMediaId, imgUrl = uploaded.coverUrl, vodUrl = if (uploaded.type == "video") uploaded.url else "")
                }
                val next = current.toList()
                // The new list is shown before the save finishes; the refresh in saveField then
                // replaces it with the server's list.
                _uiState.update { it.copy(info = it.info?.copy(environment = next)) }
                saveField(mapOf("environment" to current.map { it.toMediaPayload() }))
                _uiState.update { it.copy(isUploading = false) }
            } catch (e: Exception) { _uiState.update { it.copy(isUploading = false, errorMessage = e.message ?: "上传失败") } }
        }
    }

    fun deleteEnvironment(item: CompanyEnvironment) {
        // Every item equal to the given one is removed, and the remaining list is sent as the full
        // environment.
        val next = (_uiState.value.info?.environment ?: emptyList()).filter { it != item }
        _uiState.update { it.copy(info = it.info?.copy(environment = next)) }
        saveField(mapOf("environment" to next.map { it.toMediaPayload() }))
    }

    fun clearError() = _uiState.update { it.copy(errorMessage = null) }

    private fun uploadImage(uri: Uri, context: Context, onUploaded: (String) -> Unit) {
        _uiState.update { it.copy(isUploading = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                val mediaId = mediaDraft.upload(uri, "company_logo")
                _uiState.update { it.copy(isUploading = false) }; onUploaded(mediaId)
            } catch (e: Exception) { _uiState.update { it.copy(isUploading = false, errorMessage = e.message ?: "上传失败") } }
        }
    }

    private suspend fun refreshInfo() {
        // Throws on an Error or Exception result so that the caller's catch can report it.
        val companyId = _uiState.value.companyId; if (companyId <= 0) return
        when (val r = companyRepo.getCompanyInfo(companyId)) {
            is ApiResult.Success -> _uiState.update { it.copy(info = r.data) }
            is ApiResult.Error -> throw Exception(r.message)
            is ApiResult.Exception -> throw r.e
        }
    }

    /**
     * Only the environment list is replaced. A failed fetch is ignored, and the error message is
     * left as it was.
     */
    fun refreshEnvironment() {
        val companyId = _uiState.value.companyId
        if (companyId <= 0) return
        viewModelScope.launch {
            val result = companyRepo.getCompanyInfo(companyId)
            if (result is ApiResult.Success) {
                _uiState.update { it.copy(info = it.info?.copy(environment = result.data.environment)) }
            }
        }
    }

    // Drops null values and trims strings
    private fun clean(map: Map<String, Any?>): Map<String, Any> = map.mapNotNull { (key, value) ->
        when (value) { null -> null; is String -> key to value.trim(); is List<*> -> key to value; else -> key to value }
    }.toMap()
}
