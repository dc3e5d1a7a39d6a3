/*
 * Holds the resume profile edit screen's state in one state flow and changes it only through
 * atomic update copies. Each action sets its busy flag and clears the error at once, then runs
 * repository calls in viewModelScope and writes the result or an error message back. Saving and
 * avatar upload both write first and then fetch the resume home again, so the basic info comes
 * from the repository rather than from local input. Region loading chains from the province list
 * into that province's cities.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 简历编辑子页：基本信息保存、头像上传（ManagedMediaUploader）、地区选择。
 */
class ResumeProfileEditViewModel @Inject constructor(
    private val resumeRepo: ResumeHomeRepository,
    private val commonRepo: CommonRepository,
    private val communityRepo: CommunityRepository,
    private val mediaUploader: ManagedMediaUploader,
) : ViewModel() {
    private val _state = MutableStateFlow(ResumeProfileUiState())
    val state: StateFlow<ResumeProfileUiState> = _state.asStateFlow()

    /** 加载简历基本信息与学历枚举。 */
    fun load() {
        // The flags change before the coroutine starts, so the UI shows loading right away.
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                // The two calls run one after the other; if either throws, neither result is
                // applied, and a null home leaves basic null.
                val home = resumeRepo.getResumeHome()
                val educationLevels = commonRepo.getEducationLevels()
                _state.update {
                    it.copy(
                        isLoading = false,
                        basic = home?.basic,
                        educationOptions = educationLevels,
                    )
                }
            } catch (e: Exception) {
                // The fixed text stands in only when the exception has no message.
                _state.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载失败") }
            }
        }
    }

    /**
     * 保存基本信息字段：参数经 clean() 处理后提交，成功后重新拉取简历。
     */
    fun saveField(params: Map<String, Any?>) {
        _state.update { it.copy(isSaving = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                // Only the cleaned map is sent, and the refetch below is skipped if this call
                // throws.
                resumeRepo.updateBasic(params.clean())
                val refreshed = resumeRepo.getResumeHome()
                _state.update { it.copy(isSaving = false, basic = refreshed?.basic) }
            } catch (e: Exception) {
                _state.update { it.copy(isSaving = false, errorMessage = e.message ?: "保存失败") }
            }
        }
    }

    /** 上传头像后以 avatar_media_id 更新基本信息，再重新拉取简历。 */
    fun uploadAvatar(uri: Uri, context: Context) {
        _state.update { it.copy(isUploading = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                // The uploaded media's id becomes the avatar_media_id field; a failure in the
                // upload, the update or the refetch clears isUploading and sets the error.
                val confirmed = mediaUploader.upload(uri, "avatar")
                resumeRepo.updateBasic(mapOf("avatar_media_id" to confirmed.mediaId))
                val refreshed = resumeRepo.getResumeHome()
                _state.update { it.copy(isUploading = false, basic = refreshed?.basic) }
            } catch (e: Exception) {
                _state.update { it.copy(isUploading = false, errorMessage = e.message ?: "头像上传失败") }
            }
        }
    }

    /**
     * 加载省份列表并选定省份：initialProvinceId 在列表中时选中它，否则选第一个省份；
     * 选定省份有效时接着加载其城市列表。
     */
    fun loadProvinces(initialProvinceId: Int) {
        viewModelScope.launch {
            try {
                // This requests the children of area 0 to build the province list.
                val items = commonRepo.getRegionChildren(0, 3)
                // For example, an initial id of 5 found in the list selects 5; an absent 5, or 0,
                // selects the first item's areaId; an empty list gives 0, so no cities are loaded.
                val defaultProvinceId = if (initialProvinceId > 0 && items.any { it.areaId == initialProvinceId }) {
                    initialProvinceId
                } else {
                    items.firstOrNull()?.areaId ?: 0
                }
                // Cities are emptied so that an earlier province's cities don't show while the new
                // ones load.
                _state.update { it.copy(provinces = items, cities = emptyList(), selectedProvinceId = defaultProvinceId) }
                if (defaultProvinceId > 0) loadCities(defaultProvinceId)
            } catch (e: Exception) {
                _state.update { it.copy(errorMessage = e.message ?: "地区加载失败") }
            }
        }
    }

    /** 选定省份并拉取其城市列表。 */
    fun loadCities(provinceId: Int) {
        // Ids of zero or below return without touching state.
        if (provinceId <= 0) return
        // Selection changes before the request so the UI reflects it at once. The result write
        // below applies the cities only while this province is still the selected one.
        _state.update { it.copy(selectedProvinceId = provinceId) }
        viewModelScope.launch {
            try {
                val items = commonRepo.getRegionChildren(provinceId, 3)
                // For example, if province 7 is picked while province 5's request is still
                // running, the list for 5 is discarded when it arrives.
                _state.update { if (it.selectedProvinceId != provinceId) it else it.copy(cities = items, selectedProvinceId = provinceId) }
            } catch (e: Exception) {
                // The error is set even if another province has since been selected.
                _state.update { it.copy(errorMessage = e.message ?: "城市加载失败") }
            }
        }
    }

    /** 姓名子页回传的新姓名。 */
    fun updateName(name: String) = saveField(mapOf("fullname" to name))

    /** 微信号子页回传的新微信号。 */
    fun updateWechat(wechat: String) = saveField(mapOf("wechat" to wechat))

    /**
     * Only the message is reset; the lists, the selection and basic stay as they are.
     */
    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }
}
