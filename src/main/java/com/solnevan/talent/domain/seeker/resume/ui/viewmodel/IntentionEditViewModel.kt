/*
 * Backs a form for creating or editing one resume job intention, using Compose state the screen
 * observes. Route args decoded from saved state supply the intention id, a fallback snapshot and
 * the hide-job-type flag. initFromHome then fills the form once, from the loaded list or that
 * snapshot. Picker results arrive through the apply and update methods, each replacing a whole id
 * list and name list. save checks job-type capacity against the loaded list and the required
 * fields, merges the cities and sends a flat map to the repository, while deleteIntention removes
 * by id.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import com.solnevan.talent.core.navigation.ResumeIntentionRouteSnapshot
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.ResumeIntentionEditRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.seeker.resume.model.IntentionIndustryResult
import com.solnevan.talent.domain.seeker.resume.model.IntentionInterestedCityResult
import com.solnevan.talent.domain.seeker.resume.model.IntentionJobCategoryResult
import com.solnevan.talent.domain.seeker.resume.model.IntentionPrimaryCityResult
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionCategoryCodec
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import javax.inject.Inject

/**
 * Copies the snapshot field for field; it is used only when the loaded list does not contain the
 * edited id.
 */
internal fun ResumeIntentionRouteSnapshot.toResumeIntentionTab(): ResumeIntentionTab {
    return ResumeIntentionTab(
        id = id,
        jobType = jobType,
        jobCategoryIds = jobCategoryIds,
        jobCategoryNames = jobCategoryNames,
        industryIds = industryIds,
        industryNames = industryNames,
        primaryCityId = primaryCityId,
        primaryCityName = primaryCityName,
        cityIds = cityIds,
        cityNames = cityNames,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        isPrimary = isPrimary,
        sortOrder = sortOrder,
    )
}

@HiltViewModel
class IntentionEditViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val resumeRepo: ResumeIntentionRepository,
) : ViewModel() {
    // 先按原文解析，失败再按 URL 解码后解析
    private val routeArgs = savedStateHandle
        .get<String>("args")
        .orEmpty()
        .takeIf { it.isNotBlank() }
        ?.let { args ->
            runCatching {
                // A raw parse that throws or yields null falls through to the URL-decoded attempt;
                // if that also fails, or args are missing or blank, default args are used.
                RouteArgCodec.json.decodeFromString(ResumeIntentionEditRouteArgs.serializer().nullable, args)
            }.getOrNull()
                ?: runCatching {
                    RouteArgCodec.json.decodeFromString(ResumeIntentionEditRouteArgs.serializer().nullable, Uri.decode(args))
                }.getOrNull()
        }
        ?: ResumeIntentionEditRouteArgs()
    /**
     * A value above 0 means an existing intention is being edited; otherwise save omits "id".
     */
    val intentionId: Int = routeArgs.intentionId

    private val routeSnapshot: ResumeIntentionRouteSnapshot? = routeArgs.snapshot
    val hideJobType: Boolean = routeArgs.hideJobType

    // ===== Form State =====
    var jobType by mutableIntStateOf(routeArgs.defaultJobType.takeUnless { intentionId > 0 } ?: 1)
        /**
         * A new intention starts from the route's defaultJobType; when editing, it starts at 1
         * until initFromIntention sets the stored type.
         */
        private set

    // 行业（多选）
    var industryIds by mutableStateOf<List<Int>>(emptyList())
        private set
    var industryNames by mutableStateOf<List<String>>(emptyList())
        private set
    // 期望职位（多选）
    var categoryIds by mutableStateOf<List<Int>>(emptyList())
        private set
    var categoryNames by mutableStateOf<List<String>>(emptyList())
        private set
    // 首选城市（单选）
    var primaryCityId by mutableIntStateOf(0)
        private set
    var primaryCityName by mutableStateOf("")
        private set
    // 意向城市（多选）
    var interestedCityIds by mutableStateOf<List<Int>>(emptyList())
        private set
    var interestedCityNames by mutableStateOf<List<String>>(emptyList())
        private set
    // 期望薪资
    var salaryMin by mutableIntStateOf(0)
        private set
    var salaryMax by mutableIntStateOf(0)
        private set

    var isLoading by mutableStateOf(false)
        private set
    var isSaving by mutableStateOf(false)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set
    var savedSuccessfully by mutableStateOf(false)
        private set

    /**
     * Stays null until initFromHome runs; while null, canUseJobType returns false, so both
     * updateJobType and save stop with the "load first" message.
     */
    private var currentIntentions: List<ResumeIntentionTab>? = null

    /**
     * Lets initFromIntention fill the form only once; later initFromHome calls still refresh
     * currentIntentions but keep the user's edits.
     */
    private var initialized = false

    /**
     * Any jobType other than 2 counts as full-time (1). Keeping the edited intention's own type
     * always passes; otherwise the other intentions of that type must number fewer than the limit
     * (1 part-time, 3 full-time). Example: editing id 5 while three other full-time intentions
     * exist, asking for type 1 when id 5 is part-time gives otherCount 3, which is not below 3, so
     * false.
     */
    private fun canUseJobType(type: Int): Boolean {
        val intentions = currentIntentions ?: return false
        val currentIntention = intentions.firstOrNull { it.id == intentionId }

        if (currentIntention != null && (if (currentIntention.jobType == 2) 2 else 1) == type) {
            return true
        }

        val otherCount = intentions.count {
            it.id != intentionId && (if (it.jobType == 2) 2 else 1) == type
        }

        val maxForType = if (type == 2) 1 else 3
        return otherCount < maxForType
    }

    private fun capacityMessage(type: Int): String {
        if (currentIntentions == null) return "请先加载求职意向后重试"
        return if (type == 2) "兼职求职意向最多填写1条" else "全职求职意向最多填写3条"
    }

    /**
     * 从已有数据初始化表单
     */
    fun initFromHome(intentions: List<ResumeIntentionTab>?) {
        // Stored even when intentionId is 0, so new intentions are also capacity-checked.
        currentIntentions = intentions
        if (intentionId > 0) {
            // Prefers the loaded list and falls back to the route snapshot when the list is null
            // or lacks the id; if neither has it, the form keeps its defaults.
            val existing = intentions?.firstOrNull { it.id == intentionId }
                ?: routeSnapshot?.toResumeIntentionTab()
            existing?.let { initFromIntention(it) }
        }
    }

    private fun initFromIntention(item: ResumeIntentionTab) {
        if (initialized) return
        initialized = true

        jobType = if (item.jobType == 2) 2 else 1

        // 行业（多）
        industryIds = (item.industryIds ?: "").split(",").mapNotNull { it.toIntOrNull() }
        // Ids keep only parts that parse as Int and names only non-blank parts, each filtered
        // separately; a null or empty string gives an empty list.
        industryNames = (item.industryNames ?: "").split(",").filter { it.isNotBlank() }
        // 期望职位（多）
        categoryIds = (item.jobCategoryIds ?: "").split(",").mapNotNull { it.toIntOrNull() }
        // Names go through the codec rather than a comma split, matching encodeNames in save.
        categoryNames = ResumeIntentionCategoryCodec.decodeNames(item.jobCategoryNames)
        // 城市（首选）
        primaryCityId = item.primaryCityId ?: 0
        primaryCityName = item.primaryCityName ?: ""
        // 意向城市（多）
        val ids = (item.cityIds ?: "").split(",").mapNotNull { it.toIntOrNull() }
        val names = (item.cityNames ?: "").split(",").filter { it.isNotBlank() }
        val intIds = (item.interestedCityIds ?: "").split(",").mapNotNull { it.toIntOrNull() }
        val intNames = (item.interestedCityNames ?: "").split(",").filter { it.isNotBlank() }
        
        // Combines the stored city list (which save writes with the primary city first) with the
        // interested-city fields, dropping the primary city and duplicates while keeping
        // first-seen order. Example: cityIds "3,7,9", primary 3, interestedCityIds "9,12" gives
        // [7, 9, 12].
        val interestedIds = LinkedHashSet<Int>()
        val interestedNames = LinkedHashSet<String>()
        interestedIds += ids.filter { it != primaryCityId }
        interestedIds += intIds.filter { it != primaryCityId }
        interestedNames += names.filter { it != primaryCityName }
        interestedNames += intNames.filter { it != primaryCityName }
        this.interestedCityIds = interestedIds.toList()
        this.interestedCityNames = interestedNames.toList()

        salaryMin = item.salaryMin ?: 0
        salaryMax = item.salaryMax ?: 0
    }

    // ===== 设置method =====
    fun updateJobType(type: Int) {
        if (!canUseJobType(type)) {
            errorMessage = capacityMessage(type)
            return
        }
        // Only a real change clears the chosen job categories; choosing the current type again
        // keeps them.
        if (jobType != type) {
            jobType = type
            categoryIds = emptyList()
            categoryNames = emptyList()
        }
    }
    /**
     * Stores both bounds as given; save only requires each one to be positive.
     */
    fun updateSalary(min: Int, max: Int) { salaryMin = min; salaryMax = max; clearError() }

    // 多选回填（期望行业）
    fun applyIndustrySelection(result: IntentionIndustryResult) {
        industryIds = result.ids
        industryNames = result.names
    }

    // 多选回填（期望职位）
    fun applyJobCategorySelection(result: IntentionJobCategoryResult) {
        categoryIds = result.ids
        categoryNames = result.names
    }

    // 单选回填（首选城市）
    fun applyPrimaryCitySelection(result: IntentionPrimaryCityResult) {
        primaryCityId = result.cityId
        primaryCityName = result.cityName
    }

    // 多选回填（意向城市）
    fun applyInterestedCitySelection(result: IntentionInterestedCityResult) {
        interestedCityIds = result.ids
        interestedCityNames = result.names
    }

    fun save(onSaved: () -> Unit = {}) {
        // Blocks a second save while a request is still running.
        if (isSaving) return
        if (!canUseJobType(jobType)) {
            errorMessage = capacityMessage(jobType)
            return
        }
        // Checks run in order: capacity, categories, city, salary; the first failure sets its
        // message and returns with no request. Categories and city are judged by their names, not
        // their ids.
        if (categoryNames.isEmpty()) { errorMessage = "请选择期望职位"; return }
        if (primaryCityName.isEmpty()) { errorMessage = "请选择工作城市"; return }
        if (salaryMin <= 0 || salaryMax <= 0) { errorMessage = "请选择期望薪资"; return }

        isSaving = true
        errorMessage = null
        viewModelScope.launch {
            try {
                // 合并城市 ids/names：首选城市放首位，后接意向城市
                val mergedCityIds = (listOf(primaryCityId) + interestedCityIds).filter { it > 0 }
                val mergedCityNames = (listOf(primaryCityName) + interestedCityNames).filter { it.isNotBlank() }

                // Lists are comma-joined, and category names are encoded by the codec to match
                // decodeNames on load.
                val body = buildMap<String, Any> {
                    put("job_type", jobType)
                    put("job_category_ids", categoryIds.joinToString(","))
                    put("job_category_names", ResumeIntentionCategoryCodec.encodeNames(categoryNames))
                    put("industry_ids", industryIds.joinToString(","))
                    put("industry_names", industryNames.joinToString(","))
                    put("primary_city_id", primaryCityId)
                    put("primary_city_name", primaryCityName)
                    put("city_ids", mergedCityIds.joinToString(","))
                    put("city_names", mergedCityNames.joinToString(","))
                    put("salary_min", salaryMin)
                    put("salary_max", salaryMax)
                    if (intentionId > 0) put("id", intentionId)
                }
                resumeRepo.updateIntention(body)
                // Cleared before onSaved runs, and onSaved runs only on success.
                isSaving = false
                savedSuccessfully = true
                onSaved()
            } catch (e: Exception) {
                isSaving = false
                errorMessage = e.message ?: "保存失败"
            }
        }
    }

    fun deleteIntention(onDone: () -> Unit) {
        viewModelScope.launch {
            try {
                // This path has no busy flag; onDone runs only after the repository call returns,
                // and a failure sets errorMessage to the exception message, which may be null.
                resumeRepo.deleteIntention(intentionId)
                onDone()
            } catch (e: Exception) {
                errorMessage = e.message
            }
        }
    }

    /** Runs a picker result that the nav graph read from the back stack entry against this form. */
    fun onResumeFieldUpdate(update: (IntentionEditViewModel) -> Unit) { clearError(); update(this) }

    /**
     * The nav graph hands over the industry ids only; the industry picker wrote the names beside
     * them in this entry's saved state, where they are consumed here.
     */
    fun updateIndustry(ids: List<Int>, println: String, println2: String) {
        // Removing the key after reading means a later call does not reuse old names.
        val names = savedStateHandle.get<String>("industry_names").orEmpty().split(",").filter { it.isNotBlank() }
        savedStateHandle.remove<String>("industry_names")
        applyIndustrySelection(IntentionIndustryResult(ids, names))
    }

    /**
     * Names arrive as one comma-joined string; blank parts are dropped, so an empty string gives
     * an empty list.
     */
    fun updateJobCategory(ids: List<Int>, names: String) =
        applyJobCategorySelection(IntentionJobCategoryResult(ids, names.split(",").filter { it.isNotBlank() }))

    /** Only the side that was picked is given: the primary city, or the interested cities. */
    fun updateCityPriority(
        primaryCityId: Int? = null,
        primaryCityName: String? = null,
        interestedCityIds: List<Int>? = null,
        interestedCityNames: String? = null,
    ) {
        // A null name becomes an empty string, which save then rejects as no city chosen.
        if (primaryCityId != null) applyPrimaryCitySelection(IntentionPrimaryCityResult(primaryCityId, primaryCityName.orEmpty()))
        // The interested-city side is applied only when its id list is given; null names become an
        // empty list.
        if (interestedCityIds != null) {
            applyInterestedCitySelection(
                IntentionInterestedCityResult(interestedCityIds, interestedCityNames.orEmpty().split(",").filter { it.isNotBlank() })
            )
        }
    }

    /**
     * savedSuccessfully is set only by save, and only this resets it.
     */
    fun clearSaved() { savedSuccessfully = false }
    fun clearError() { errorMessage = null }
}
