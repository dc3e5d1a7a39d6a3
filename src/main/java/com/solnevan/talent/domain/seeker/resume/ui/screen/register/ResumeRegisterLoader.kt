/*
 * Loads the option lists and saved resume data that the registration screens read, writing
 * everything into the shared state flow. Each ensure method checks the cached state first and
 * calls a repository only when its list is empty or keyed to another value, so repeated calls on
 * step changes are cheap. restoreRegistrationProgress is the entry path: it reads the saved step,
 * optionally loads the resume home and maps it into the state, loads only the current step's data
 * through prepareRestoredStep, and always sets registrationReady. Some methods catch failures and
 * toast them, while others let exceptions reach the caller.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import org.json.JSONArray
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Collects the non-blank skill_name values in order. Null, blank or malformed JSON gives an empty
 * list, and non-object or keyless entries are skipped. For example,
 * [{"skill_name":"A"},{},{"skill_name":" "}] gives [A].
 */
internal fun parseSkillNames(json: String?): List<String> {
    if (json.isNullOrBlank()) return emptyList()
    return runCatching {
        val array = JSONArray(json)
        buildList {
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.optString("skill_name")?.takeIf { it.isNotBlank() }?.let(::add)
            }
        }
    }.getOrDefault(emptyList())
}

/**
 * 注册导航数据加载器：拥有注册页首次进入所需的共享缓存与按需加载和进度恢复。
 */
class ResumeRegisterLoader(
    private val state: MutableStateFlow<RegisterUiState>,
    private val homeRepo: ResumeHomeRepository,
    private val commonRepo: CommonRepository,
    private val mediaRepo: ResumeMediaRepository,
    private val toast: (String) -> Unit,
) {
    /** 拉取省份及首个省份下的城市，已有省份缓存时跳过；失败时静默忽略。 */
    suspend fun ensureCityOptions() {
        // The province list acts as the cache marker, so cities are only ever reloaded together
        // with provinces.
        if (state.value.cityProvinces.isNotEmpty()) return
        // Any failure, including one from the city call, is swallowed silently and leaves the
        // state untouched, because the update runs last.
        runCatching {
            val provinces = commonRepo.getRegionChildren(0)
            val firstProvince = provinces.firstOrNull()
            // With no provinces, cities are requested for parent 0 and the selected province id
            // becomes 0.
            val cities = commonRepo.getRegionChildren(firstProvince?.areaId ?: 0)
            state.update {
                it.copy(
                    cityProvinces = provinces,
                    cityChildren = cities,
                    selectedCityProvinceId = firstProvince?.areaId ?: 0,
                )
            }
        }
    }

    /** 按行业类型拉取职位树，类型未变且已有子类时复用缓存。 */
    suspend fun ensureWorkJobCategories(industryType: Int = state.value.jobIndustryType) {
        val cachedState = state.value
        // The cache is reused only when some parent has children and the industry type matches. A
        // tree whose parents all lack children is fetched again.
        val tree =
            if (cachedState.jobParents.any { it.children.orEmpty().isNotEmpty() }
                && cachedState.jobIndustryType == industryType
            ) {
                cachedState.jobParents
            } else {
                commonRepo.getJobCategoryTree(industryType)
            }
        // Prefers the parent that contains the saved workJobId, so the restored job is shown.
        // Otherwise the previous index is clamped to the tree: index 7 on a 3-parent tree becomes
        // 2, and an empty tree gives 0 with empty children.
        val matchedParent = tree.indexOfFirst { parent ->
            parent.children.orEmpty().any { it.id == cachedState.workJobId }
        }
        val selectedParent = when {
            matchedParent >= 0 -> matchedParent
            else -> cachedState.selectedJobParent.coerceIn(0, (tree.size - 1).coerceAtLeast(0))
        }
        val children = tree.getOrNull(selectedParent)?.children.orEmpty()
        // The update runs even when the cache is reused, which keeps jobChildren matched to the
        // chosen parent.
        state.update {
            it.copy(
                jobIndustryType = industryType,
                jobParents = tree,
                jobChildren = children,
                selectedJobParent = selectedParent,
            )
        }
    }

    suspend fun ensureIntentionJobCategories() {
        // Any parent with children skips the fetch. A fetch always resets the selection to the
        // first parent.
        if (state.value.intentionJobParents.any { it.children.orEmpty().isNotEmpty() }) return
        val tree = commonRepo.getJobCategoryTree(1)
        val firstParent = tree.firstOrNull()
        val children = firstParent?.children.orEmpty()
        state.update {
            it.copy(
                intentionJobParents = tree,
                intentionJobChildren = children,
                selectedIntentionParent = 0,
            )
        }
    }

    suspend fun ensureSkillTags() {
        val jobParentId = state.value.currentWorkJobParentId()
        // Tags are keyed by currentWorkJobParentId, so a different key triggers a refetch. An
        // empty result counts as not loaded and is requested again on the next call.
        if (state.value.skillTags.isNotEmpty() && state.value.skillTagJobCategoryId == jobParentId) return
        state.update { it.copy(skillTags = commonRepo.getSkillTags(jobParentId), skillTagJobCategoryId = jobParentId) }
    }

    suspend fun ensureJobStatusOptions() {
        // The same rule applies here and in the next two methods: an empty list means not loaded,
        // so an empty response is fetched again. Failures propagate to the caller.
        if (state.value.jobStatusOptions.isNotEmpty()) return
        state.update { it.copy(jobStatusOptions = commonRepo.getJobStatusOptions()) }
    }

    suspend fun ensureEducationLevels() {
        if (state.value.educationLevels.isNotEmpty()) return
        state.update { it.copy(educationLevels = commonRepo.getEducationLevels()) }
    }

    suspend fun ensureWorkContentExamples() {
        if (state.value.workExamples.isNotEmpty()) return
        state.update { it.copy(workExamples = homeRepo.getWorkContentExamples()) }
    }

    suspend fun ensureAvatarOptions() {
        if (state.value.avatars.isEmpty()) {
            // Avatars are fetched only while the list is empty. A failure toasts the message, or a
            // fallback text, and does not stop the media refresh.
            runCatching { homeRepo.getAvatarList() }
                .onSuccess { avatars ->
                    state.update { it.copy(avatars = avatars) }
                }
                .onFailure { toast(it.message ?: "头像列表加载失败") }
        }
        // The media list is refreshed on every call, unlike the avatars.
        refreshMedia()
    }

    suspend fun refreshMedia() {
        // On failure the previous mediaList is kept and a toast is shown.
        runCatching { mediaRepo.getMediaList(0) }
            .onSuccess { list ->
                state.update { it.copy(mediaList = list) }
            }
            .onFailure { toast(it.message ?: "媒体列表加载失败") }
    }

    /**
     * 入口阶段先无感读取注册进度，再只按当前步骤加载对应静态与用户数据。
     */
    suspend fun restoreRegistrationProgress() {
        // The try/finally sets registrationReady on every exit, including the early returns and
        // any exception from the later loads.
        try {
            // A failed step lookup toasts but continues with registerStep null, so the resume home
            // is still requested.
            val stepResult = runCatching { homeRepo.getRegisterStep() }
                .onFailure { toast(it.message ?: "加载注册进度失败") }
            val registerStep = stepResult.getOrNull()
            // Only hasResume == 0 skips the home request. A null registerStep does not skip it.
            val home = if (registerStep?.hasResume == 0) {
                null
            } else {
                runCatching { homeRepo.getResumeHome() }
                    .onFailure { error ->
                        if (registerStep == null) {
                            toast(error.message ?: "加载注册资料失败")
                        }
                    }
                    .getOrNull()
            }
            if (home == null) {
                // Without home data, only step and identity are taken from registerStep. If that
                // is null or maps to no step, the state stays as it is.
                val inferredStep = registerStep?.toRegisterStep()
                inferredStep?.let { step ->
                    state.update {
                        it.copy(
                            step = step,
                            identityType = registerIdentityToState(registerStep?.registerIdentity),
                        )
                    }
                }
                return
            }
            // A home without basic returns here, leaving only registrationReady set.
            val basic = home.basic ?: return
            val birthday = parseBirthday(basic.birthday)
            // Only the first work entry, education and intention fill the form. intentionIds keeps
            // every intention id, so later saves can reference them all.
            val work = home.workExperiences.orEmpty().firstOrNull()
            val education = home.educations.orEmpty().firstOrNull()
            val intention = home.intentions.orEmpty().firstOrNull()
            val workStartValues = parseMonthTimestamp(work?.startDate)
            val workEndValues = parseMonthTimestamp(work?.endDate)
            val eduStartValues = parseMonthTimestamp(education?.startDate)
            val eduEndValues = parseMonthTimestamp(education?.endDate)
            // The server's step wins. inferRegisterStep(home) is used only when the lookup gave no
            // step.
            val step = registerStep?.toRegisterStep() ?: inferRegisterStep(home)
            // Identity comes from basic first, then from registerStep, then falls back to 0.
            val identity = basic.registerIdentity ?: registerStep?.registerIdentity ?: 0
            // The minimum is kept when positive, and the maximum only when positive and above the
            // kept minimum. So 5000/3000 keeps 5000 but leaves the previous maximum, and 0/8000
            // keeps neither.
            val salaryMin = intention?.salaryMin?.takeIf { it > 0 }
            val salaryMax = intention?.salaryMax?.takeIf { it > 0 && salaryMin != null && it > salaryMin }
            state.update {
                it.copy(
                    step = step,
                    fullname = basic.fullname.orEmpty(),
                    gender = basic.gender,
                    birthYear = birthday?.first ?: it.birthYear,
                    birthMonth = birthday?.second ?: it.birthMonth,
                    identityType = registerIdentityToState(identity),
                    jobStatus = basic.jobStatus,
                    liveCityId = basic.cityId ?: 0,
                    liveProvinceId = basic.provinceId ?: 0,
                    liveCityName = basic.cityName.orEmpty(),
                    workStartYear = basic.workStartYear ?: it.workStartYear,
                    workStartMonth = basic.workStartMonth?.takeIf { value -> value in 1..12 } ?: it.workStartMonth,
                    workId = work?.id,
                    workJobId = work?.categoryId ?: 0,
                    workJobName = work?.jobName.orEmpty(),
                    companyName = work?.companyName.orEmpty(),
                    companyKeyword = work?.companyName.orEmpty(),
                    workStartTimeYear = workStartValues?.first ?: it.workStartTimeYear,
                    workStartTimeMonth = workStartValues?.second ?: it.workStartTimeMonth,
                    workEndTimeYear = if (work?.isCurrent == 1) {
                        0
                    } else {
                        workEndValues?.first ?: it.workEndTimeYear
                    },
                    workEndTimeMonth = workEndValues?.second ?: it.workEndTimeMonth,
                    selectedSkills = parseSkillNames(work?.skills).ifEmpty { work?.categoryName.toNameList() },
                    workContent = work?.jobDescription.orEmpty(),
                    eduId = education?.id,
                    educationId = education?.educationId ?: 0,
                    educationName = education?.educationCn.orEmpty(),
                    schoolName = education?.schoolName.orEmpty(),
                    schoolKeyword = "",
                    schoolResults = emptyList(),
                    majorName = education?.major.orEmpty(),
                    majorKeyword = "",
                    majorResults = emptyList(),
                    eduStartYear = eduStartValues?.first ?: it.eduStartYear,
                    eduEndYear = eduEndValues?.first ?: it.eduEndYear,
                    eduTimeSaved = eduStartValues != null,
                    intentionCityId = intention?.primaryCityId ?: 0,
                    intentionCityName = intention?.primaryCityName.orEmpty(),
                    intentionJobIds = intention?.jobCategoryIds.toIntList(),
                    intentionJobNames = intention?.jobCategoryNames.toNameList(),
                    intentionIds = home.intentions.orEmpty().mapNotNull { it.id },
                    salaryMin = salaryMin ?: it.salaryMin,
                    salaryMax = salaryMax ?: it.salaryMax,
                    intro = basic.selfIntroduction.orEmpty(),
                    selectedAvatar = basic.avatar.orEmpty(),
                )
            }
            // Only the full-restore path reaches this step; the step-only path returns earlier.
            prepareRestoredStep(step)
        } finally {
            state.update { it.copy(registrationReady = true) }
        }
    }

    /** 恢复步骤只拉取本页必需静态数据。 */
    private suspend fun prepareRestoredStep(step: RegisterStep) {
        // One failing call stops the remaining loads for the step and produces a single toast.
        // refreshMedia and ensureAvatarOptions catch their own errors.
        runCatching {
            when (step) {
                // Every work-experience step shares the job category tree, which is loaded first.
                RegisterStep.Job, RegisterStep.Company, RegisterStep.WorkTime,
                RegisterStep.Skills, RegisterStep.WorkContent -> ensureWorkJobCategories()
                else -> Unit
            }
            // For Skills and WorkContent, skill tags are requested only after the tree load above
            // has finished.
            when (step) {
                RegisterStep.Identity -> ensureJobStatusOptions()
                RegisterStep.EduDegree -> ensureEducationLevels()
                RegisterStep.Intention -> ensureIntentionJobCategories()
                RegisterStep.Skills -> ensureSkillTags()
                RegisterStep.WorkContent -> {
                    ensureSkillTags()
                    ensureWorkContentExamples()
                }
                RegisterStep.Advantage -> refreshMedia()
                RegisterStep.Avatar -> ensureAvatarOptions()
                else -> Unit
            }
        }.onFailure { toast(it.message ?: "注册资料加载失败") }
    }
}
