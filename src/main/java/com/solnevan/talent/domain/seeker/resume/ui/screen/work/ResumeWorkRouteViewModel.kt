/*
 * Holds the editing state for one resume work entry and mirrors its job category and skills into
 * SavedStateHandle so they survive process recreation. Route args are decoded once into workId and
 * an optional snapshot. Until skills are initialized, skillsReady stays false and category and
 * skill results are ignored. Picker results reach the apply methods through the sync methods, and
 * every accepted category or skill change is written back by persistSkills.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.ResumeWorkEditRouteArgs
import com.solnevan.talent.core.navigation.ResumeWorkRouteSnapshot
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.seeker.resume.model.WorkCityResult
import com.solnevan.talent.domain.seeker.resume.model.WorkCompanyResult
import com.solnevan.talent.domain.seeker.resume.model.WorkDescriptionResult
import com.solnevan.talent.domain.seeker.resume.model.WorkJobCategoryResult
import com.solnevan.talent.domain.seeker.resume.model.WorkSkillResult
import com.solnevan.talent.domain.seeker.resume.model.decodeWorkSkills
import com.solnevan.talent.domain.seeker.resume.repository.WorkSkillsRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class ResumeWorkRouteViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val workSkillsRepository: WorkSkillsRepository
) : ViewModel() {
    // Route args may arrive raw or URL-encoded; fall back to defaults when neither decodes.
    private val routeArgs: ResumeWorkEditRouteArgs = run {
        // A missing or blank "args" entry yields default args without attempting to decode.
        val raw = savedStateHandle.get<String>("args").orEmpty()
        if (raw.isBlank()) return@run ResumeWorkEditRouteArgs()
        val json = RouteArgCodec.json
        // Tries the raw string first, then its URL-decoded form; if both fail, default args are
        // used.
        runCatching { json.decodeFromString<ResumeWorkEditRouteArgs?>(raw) }.getOrNull()
            ?: runCatching { json.decodeFromString<ResumeWorkEditRouteArgs?>(Uri.decode(raw)) }.getOrNull()
            ?: ResumeWorkEditRouteArgs()
    }
    val workId: Int = routeArgs.workId
    val initialWork: ResumeWorkRouteSnapshot? = routeArgs.snapshot

    /**
     * Restored from the handle after recreation, otherwise starts at 0 and an empty name.
     */
    var categoryId by mutableStateOf(savedStateHandle.get<Int>(StateKeys.CATEGORY_ID) ?: 0)
        private set
    var categoryName by mutableStateOf(savedStateHandle.get<String>(StateKeys.CATEGORY_NAME) ?: "")
        private set
    var skills by mutableStateOf<List<JobRelationSkill>>(emptyList())
        private set
    var skillsError by mutableStateOf<String?>(null)
        private set
    var categoryError by mutableStateOf<String?>(null)
        private set
    var changingCategory by mutableStateOf(false)
        private set
    var skillsReady by mutableStateOf(false)
        private set
    var cityResult by mutableStateOf<WorkCityResult?>(null)
        private set
    var companyResult by mutableStateOf<WorkCompanyResult?>(null)
        private set
    var descriptionResult by mutableStateOf<WorkDescriptionResult?>(null)
        private set

    init {
        // Skills are seeded immediately when a saved state exists, when the entry is new (workId
        // of 0 or less), or when a snapshot was passed; otherwise they wait for an explicit
        // initializeSkills call.
        if (savedStateHandle.get<Boolean>(StateKeys.SKILLS_INITIALIZED) == true || workId <= 0 || initialWork != null) {
            initializeSkills(
                jobId = initialWork?.categoryId ?: 0,
                jobName = initialWork?.jobName.orEmpty(),
                skillsJson = initialWork?.skills ?: "[]"
            )
        }
    }

    fun applyJobCategoryResult(result: WorkJobCategoryResult) {
        // Drops results that arrive before skills are ready or while a change is already running,
        // so only one category coroutine runs at a time.
        if (!skillsReady || changingCategory || result.id <= 0 || result.name.isBlank()) return
        changingCategory = true
        categoryError = null
        viewModelScope.launch {
            try {
                // The repository decides from the old and new ids whether the current skills no
                // longer fit and must be cleared.
                val shouldClearSkills =
                    workSkillsRepository.changesSkillCategory(categoryId, result.id)
                if (shouldClearSkills) {
                    skills = emptyList()
                    skillsError = null
                }
                categoryId = result.id
                categoryName = result.name
                persistSkills()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                categoryError = error.message ?: "职位类别加载失败，请重试"
            } finally {
                // Resets the flag on success and failure alike, so later category results are not
                // blocked.
                changingCategory = false
            }
        }
    }

    fun initializeSkills(jobId: Int, jobName: String, skillsJson: String) {
        // Repeated calls are ignored once skills are ready.
        if (skillsReady) return

        // After a restore, the category already read from the handle is kept rather than
        // overwritten by the arguments.
        if (savedStateHandle.get<Boolean>(StateKeys.SKILLS_INITIALIZED) != true) {
            categoryId = jobId
            categoryName = jobName
        }
        try {
            // Saved skills JSON takes precedence over the skillsJson argument.
            skills = decodeWorkSkills(savedStateHandle.get<String>(StateKeys.SKILLS_JSON) ?: skillsJson)
        } catch (error: Exception) {
            skillsError = "工作技能数据异常，请返回刷新后重试"
        }
        // Marked ready even when decoding fails. Category changes still work, but applySkillResult
        // then rejects results because skillsError is set.
        skillsReady = true
        // After a decode failure nothing is persisted, so SKILLS_INITIALIZED stays unset.
        if (skillsError == null) persistSkills()
    }

    fun applyDescriptionResult(result: WorkDescriptionResult) {
        descriptionResult = result
    }

    fun applyCityResult(result: WorkCityResult) {
        cityResult = result
    }

    fun applyCompanyResult(result: WorkCompanyResult) {
        companyResult = result
    }

    fun applySkillResult(result: WorkSkillResult) {
        // A result must match the current category: skills picked for category 3 are dropped once
        // the category has become 5.
        if (!changingCategory && skillsReady && skillsError == null && result.categoryId == categoryId) {
            skills = result.skills
            persistSkills()
        }
    }

    /*
     * The nav graph watches each picker's signal key; a non-null signal means a result is waiting
     * in the handle. It is consumed (and its keys cleared) and applied like the apply* calls above.
     */
    fun syncJobCategory(handle: SavedStateHandle, signal: String?) {
        if (signal != null) applyJobCategoryResult(WorkJobCategoryResult.consume(handle))
    }

    fun syncCity(handle: SavedStateHandle, signal: String?) {
        if (signal != null) applyCityResult(WorkCityResult.consume(handle))
    }

    fun syncCompany(handle: SavedStateHandle, signal: String?) {
        if (signal != null) applyCompanyResult(WorkCompanyResult.consume(handle))
    }

    fun syncSkills(handle: SavedStateHandle, signal: String?) {
        // This is the only sync method that receives a nullable result, and a null result is
        // skipped.
        if (signal != null) WorkSkillResult.consume(handle)?.let(::applySkillResult)
    }

    fun syncDescription(handle: SavedStateHandle, signal: String?) {
        if (signal != null) applyDescriptionResult(WorkDescriptionResult.consume(handle))
    }

    private fun persistSkills() {
        savedStateHandle[StateKeys.CATEGORY_ID] = categoryId
        savedStateHandle[StateKeys.CATEGORY_NAME] = categoryName
        // Skills and the initialized flag are written only when they decoded cleanly; the category
        // is saved in every case.
        if (skillsError == null) {
            savedStateHandle[StateKeys.SKILLS_JSON] = RouteArgCodec.json.encodeToString<List<JobRelationSkill>>(skills)
            savedStateHandle[StateKeys.SKILLS_INITIALIZED] = true
        }
    }

    /**
     * Keys shared by the property initializers, init and persistSkills.
     */
    private object StateKeys {
        const val CATEGORY_ID = "work_category_id"
        const val CATEGORY_NAME = "work_category_name"
        const val SKILLS_JSON = "work_skills_json"
        const val SKILLS_INITIALIZED = "work_skills_initialized"
    }
}
