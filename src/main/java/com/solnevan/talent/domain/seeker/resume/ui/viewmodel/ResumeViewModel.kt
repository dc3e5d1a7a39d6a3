/*
 * Drives the resume home screen by keeping every piece of screen data in one ResumeUiState flow.
 * loadHome fetches the resume home and, in parallel, the seeker dashboard's resume actions. Edits
 * go through saveAndReload, which raises isSaving, runs the repository call, sets
 * savedSuccessfully and reloads the home. Deletes go through mutateAndReload, which reloads
 * without touching the saving flags. Map-based edits pass through cleanParams first. Job status is
 * the exception: it patches the cached home in place instead of reloading.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.SeekerOwnResumeIdHolder
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeCertificateRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeTrainingRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeSection
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 简历首页 ViewModel
 *
 * 当前职责：
 *  - 加载 ResumeHome 及求职看板中的简历操作
 *  - 保存基本信息、专业描述、求职意向、经历、证书、作品集等
 */
class ResumeViewModel @Inject constructor(
    internal val homeRepo: ResumeHomeRepository,
    private val intentionRepo: ResumeIntentionRepository,
    private val workRepo: ResumeWorkRepository,
    private val educationRepo: ResumeEducationRepository,
    private val trainingRepo: ResumeTrainingRepository,
    internal val certificateRepo: ResumeCertificateRepository,
    private val mediaRepo: ResumeMediaRepository,
    private val seekerJobStatusRepository: SeekerJobStatusRepository,
    private val seekerRepo: SeekerMineRepository,
    private val imSessionCoordinator: ImSessionCoordinator
) : ViewModel() {

    /**
     * This is internal, so other code in the module can write it too; every write here uses update
     * with copy, so coroutines finishing in any order each apply their change to the latest state.
     */
    internal val _state = MutableStateFlow(ResumeUiState())
    val state = _state.asStateFlow()

    // ── 当前编辑中的 section ────────────────────────────────────
    var editingSection by mutableStateOf(ResumeSection.NONE)
        /**
         * Only showSection and dismissEdit change it; callers can read it but not set it.
         */
        private set

    /**
     * isLoading is raised and errorMessage cleared before either coroutine starts. The home
     * request alone resets isLoading, and the dashboard request alone writes resumeActions, so the
     * two can finish in either order.
     */
    fun loadHome() {
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                // A null home is stored as null, and toolkitItems then becomes an empty list
                // rather than keeping old items.
                val home = homeRepo.getResumeHome()
                _state.update {
                    it.copy(
                        isLoading = false,
                        home = home,
                        toolkitItems = home?.resumeIncrement ?: emptyList()
                    )
                }
                // 同时把当前用户的 resume_id 记录到 holder
                home?.basic?.id?.let { id -> SeekerOwnResumeIdHolder.set(id) }
            } catch (e: Exception) {
                // On failure the previously loaded home stays in state; only the loading flag and
                // message change.
                _state.update { it.copy(isLoading = false, errorMessage = e.message ?: "简历加载失败") }
            }
        }
        // 并发拉取 dashboard 取 resume_actions（状态/操作），失败时忽略
        viewModelScope.launch {
            // runCatching swallows any thrown error and a non-Success result is ignored, so
            // resumeActions simply keeps its previous value.
            runCatching { seekerRepo.getSeekerDashboard() }.getOrNull()?.let { res ->
                if (res is ApiResult.Success) {
                    _state.update { it.copy(resumeActions = res.data.resumeActions) }
                }
            }
        }
    }

    /**
     * The IM refresh below reads the raw params, not the cleaned map, and only non-blank text
     * counts.
     */
    fun saveBasicInfo(params: Map<String, Any?>) = saveAndReload {
        homeRepo.updateBasic(cleanParams(params))
        // 资料修改后同步昵称 / 头像到当前 IM 会话
        val fullname = params["fullname"]?.toString()?.takeIf { it.isNotBlank() }
        val avatar = params["avatar"]?.toString()?.takeIf { it.isNotBlank() }
        // When only one of the two is present, the other goes to refreshActiveProfile as null. If
        // that call throws, the basic update has already happened, yet saveAndReload reports an
        // error and skips the reload.
        if (fullname != null || avatar != null) {
            imSessionCoordinator.refreshActiveProfile(fullname, avatar)
        }
    }

    /**
     * The early return drops a second request while one is still saving; it is not queued.
     */
    fun saveJobStatus(status: SeekerJobStatus) {
        if (_state.value.isJobStatusSaving) return
        _state.update { it.copy(isJobStatusSaving = true, jobStatusMessage = null) }
        viewModelScope.launch {
            try {
                seekerJobStatusRepository.updateJobStatus(status)
            } catch (e: Throwable) {
                _state.update {
                    it.copy(
                        isJobStatusSaving = false,
                        jobStatusMessage = e.message ?: "求职状态修改失败"
                    )
                }
                // The return keeps the success update below from running after a failure.
                return@launch
            }
            // The cached home is patched instead of reloaded; if home or basic is null nothing is
            // patched, but the success message is still set.
            _state.update {
                it.copy(
                    isJobStatusSaving = false,
                    home = it.home?.copy(basic = it.home.basic?.copy(
                        jobStatus = status.id,
                        jobStatusCn = status.displayName
                    )),
                    jobStatusMessage = "状态修改成功！"
                )
            }
        }
    }

    /**
     * Call after showing jobStatusMessage so the same message is not shown again.
     */
    fun clearJobStatusMessage() {
        _state.update { it.copy(jobStatusMessage = null) }
    }

    /**
     * The text is passed as given, without the trimming that cleanParams applies to map-based
     * saves.
     */
    fun saveSpecialty(specialty: String) = saveAndReload {
        homeRepo.saveSpecialty(specialty)
    }

    /** 拉专业描述模板示例 */
    suspend fun loadSpecialtyExamples(): List<String> {
        // Runs in the caller's coroutine, and errors reach the caller instead of landing in
        // errorMessage.
        return homeRepo.getSpecialtyExample()
    }

    fun saveIntention(params: Map<String, Any?>) = saveAndReload {
        intentionRepo.updateIntention(cleanParams(params))
    }

    /**
     * Deletes use mutateAndReload, so isSaving and savedSuccessfully are never set for them.
     */
    fun deleteIntention(intentionId: Int) = mutateAndReload {
        intentionRepo.deleteIntention(intentionId)
    }

    fun saveWork(params: Map<String, Any?>) = saveAndReload {
        val cleaned = cleanParams(params)
        // The branch follows the cleaned map: an id of 5 leads to updateWork, while a null id is
        // removed by cleanParams and leads to createWork.
        if (cleaned["id"] != null) workRepo.updateWork(cleaned) else workRepo.createWork(cleaned)
    }

    fun deleteWork(workId: Int) = mutateAndReload {
        workRepo.deleteWork(workId)
    }

    fun saveEducation(params: Map<String, Any?>) = saveAndReload {
        val cleaned = cleanParams(params)
        if (cleaned["id"] != null) educationRepo.updateEducation(cleaned)
        else educationRepo.createEducation(cleaned)
    }

    fun deleteEducation(educationId: Int) = mutateAndReload {
        educationRepo.deleteEducation(educationId)
    }

    fun saveTraining(params: Map<String, Any?>) = saveAndReload {
        val cleaned = cleanParams(params)
        if (cleaned["id"] != null) trainingRepo.updateTraining(cleaned)
        else trainingRepo.createTraining(cleaned)
    }

    fun deleteTraining(trainingId: Int) = mutateAndReload {
        trainingRepo.deleteTraining(trainingId)
    }

    /**
     * Both booleans are sent as 1 or 0, and openStatus defaults to 1.
     */
    fun savePrivacy(hideMobile: Boolean, hideRealname: Boolean, openStatus: Int = 1) = saveAndReload {
        homeRepo.updatePrivacy(
            mapOf(
                "hide_mobile" to if (hideMobile) 1 else 0,
                "hide_realname" to if (hideRealname) 1 else 0,
                "open_status" to openStatus
            )
        )
    }

    // 证书目录
    fun loadCertificateCatalog(keyword: String = "") {
        viewModelScope.launch {
            try {
                // parent_id is always 0, and keyword is added only when it is not blank. A failure
                // leaves certificateCatalog unchanged and shows no message.
                val list = certificateRepo.getCertificateCatalog(buildMap { put("parent_id", 0); if (keyword.isNotBlank()) put("keyword", keyword) })
                _state.update { it.copy(certificateCatalog = list) }
            } catch (_: Exception) { }
        }
    }

    fun loadCertificateTop() {
        viewModelScope.launch {
            try {
                // This is the same parent_id 0 query as loadCertificateCatalog without a keyword,
                // but the result goes to certificateTop and a failure is reported.
                val list = certificateRepo.getCertificateCatalog(mapOf("parent_id" to 0))
                _state.update { it.copy(certificateTop = list, errorMessage = null) }
            } catch (e: Exception) { _state.update { it.copy(errorMessage = e.message ?: "证书分类加载失败") } }
        }
    }

    fun loadCertificateChildren(parentId: Int) {
        viewModelScope.launch {
            try {
                // This writes the same certificateCatalog field as loadCertificateCatalog, so
                // whichever request finishes last decides the list.
                val children = certificateRepo.getCertificateCatalog(mapOf("parent_id" to parentId))
                _state.update { it.copy(certificateCatalog = children, errorMessage = null) }
            } catch (e: Exception) { _state.update { it.copy(errorMessage = e.message ?: "证书列表加载失败") } }
        }
    }

    fun saveCertificate(catalogId: Int, certName: String) = saveAndReload {
        certificateRepo.saveCertificate(catalogId, certName)
    }

    fun deleteCertificate(certificateId: Int) = mutateAndReload {
        certificateRepo.deleteCertificate(certificateId)
    }

    fun saveCertificateSelection(
        toAdd: List<Pair<Int, String>>,
        toRemove: List<Int>,
        onDone: () -> Unit = {}
    ) {
        // Unlike saveAndReload, isSaving is raised inside the coroutine and savedSuccessfully is
        // never set.
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, errorMessage = null) }
            try {
                // Adds run first and removals second, one call at a time. The first failure stops
                // the rest, leaves earlier calls applied and skips the reload.
                toAdd.forEach { (id, name) -> certificateRepo.saveCertificate(id, name) }
                toRemove.forEach { certificateRepo.deleteCertificate(it) }
                _state.update { it.copy(isSaving = false) }
                loadHome()
                // onDone runs as soon as the reload is launched, before fresh data arrives, and
                // only when every call succeeded.
                onDone()
            } catch (e: Exception) {
                _state.update { it.copy(isSaving = false, errorMessage = e.message ?: "保存失败") }
            }
        }
    }

    // 作品集
    fun loadMediaList() {
        // With no loaded home there is no resume id, so nothing is requested and no error is
        // shown.
        val resumeId = _state.value.home?.basic?.id ?: return
        viewModelScope.launch {
            try {
                val list = mediaRepo.getMediaList(resumeId)
                _state.update { it.copy(mediaList = list, errorMessage = null) }
            } catch (e: Exception) {
                _state.update { it.copy(errorMessage = e.message ?: "作品集加载失败") }
            }
        }
    }

    fun uploadMedia(type: String, mediaId: Long, coverMediaId: Long?, title: String, description: String) {
        // The resume id is read from state before saving, so an upload needs the home to be loaded
        // first.
        val resumeId = _state.value.home?.basic?.id ?: return
        saveAndReload {
            val params = cleanParams(mapOf(
                "resume_id" to resumeId,
                "type" to type,
                "media_id" to mediaId,
                "cover_media_id" to coverMediaId,
                "title" to title,
                "description" to description
            ))
            // A null coverMediaId was dropped by cleanParams, so the request then has no
            // cover_media_id key at all.
            mediaRepo.uploadMedia(params)
            // The media list is refreshed here, and saveAndReload reloads the home afterwards as
            // well.
            val list = mediaRepo.getMediaList(resumeId)
            _state.update { it.copy(mediaList = list) }
        }
    }

    fun deleteMedia(mediaId: Int) {
        // A missing resume id does not stop the delete; it only skips the list refresh after it.
        val resumeId = _state.value.home?.basic?.id
        mutateAndReload {
            mediaRepo.deleteMedia(mediaId)
            if (resumeId == null) return@mutateAndReload
            val list = mediaRepo.getMediaList(resumeId)
            _state.update { it.copy(mediaList = list) }
        }
    }

    /**
     * Call after reacting to a save so the same success is not handled twice.
     */
    fun clearSaved() { _state.update { it.copy(savedSuccessfully = false) } }
    fun clearError() { _state.update { it.copy(errorMessage = null) } }

    // ── section 编辑入口 ──────────────────────────────────────
    fun showSection(section: ResumeSection) { editingSection = section }
    /**
     * NONE means that no section editor is open.
     */
    fun dismissEdit() { editingSection = ResumeSection.NONE }

    fun monthToTimestamp(dateStr: String): Long {
        // Blank input, a null parse result and a thrown parse error all give 0, so callers cannot
        // tell them apart.
        if (dateStr.isBlank()) return 0L
        return try {
            // 按 "yyyy-MM" 格式解析为秒级时间戳
            DateFormatter.parseSeconds("yyyy-MM", dateStr) ?: 0L
        } catch (_: Exception) { 0L }
    }

    /**
     * isSaving is raised before launching so the UI sees it at once. On failure the home is not
     * reloaded.
     */
    private fun saveAndReload(block: suspend () -> Unit) {
        _state.update { it.copy(isSaving = true, errorMessage = null) }
        viewModelScope.launch {
            try {
                block()
                _state.update { it.copy(isSaving = false, savedSuccessfully = true) }
                loadHome()
            } catch (e: Exception) {
                _state.update { it.copy(isSaving = false, errorMessage = e.message ?: "保存失败") }
            }
        }
    }

    /**
     * Errors are reported with this method's own default message instead of the save message.
     */
    private fun mutateAndReload(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
                loadHome()
            } catch (e: Exception) {
                _state.update { it.copy(errorMessage = e.message ?: "操作失败") }
            }
        }
    }

    /**
     * The cast holds because the null branch drops every null value. For example, title "  a ",
     * cover null and n 3 become title "a" and n 3; text made only of spaces is kept as an empty
     * value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cleanParams(params: Map<String, Any?>): Map<String, Any> {
        return params.mapNotNull { (k, v) ->
            when (v) {
                null -> null
                is String -> k to v.trim()
                else -> k to v
            }
        }.toMap() as Map<String, Any>
    }
}
