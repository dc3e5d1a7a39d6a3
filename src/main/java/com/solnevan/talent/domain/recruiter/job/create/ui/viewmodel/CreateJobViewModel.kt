/*
 * Holds the state of a job create-or-edit form as Compose snapshot state, checks it in two steps
 * and sends it through CreateJobRepository. When the saved-state arguments carry a positive job
 * id, init loads the job detail, and applyJobDetail fills the form. To do so it reconciles
 * part-time ids and names from overlapping backend fields, from legacy id maps and from the
 * structured parttime_str text. Picker screens report results through the apply and update
 * methods. Once a category is set, loadJobPreferenceList decides whether the job uses preference
 * groups or skill tags. submit validates the form and asks new jobs for confirmation, then
 * doSubmit turns the state into a flat map with buildPayload and posts a create or an update.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.model.TagItem
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.job.create.model.CreateJobCategoryResult
import com.solnevan.talent.domain.recruiter.job.create.model.CreateJobCityResult
import com.solnevan.talent.domain.recruiter.job.create.model.CreateJobDescriptionResult
import com.solnevan.talent.domain.recruiter.job.create.model.CreateJobLocationResult
import com.solnevan.talent.domain.recruiter.job.create.model.JobPreferenceGroup
import com.solnevan.talent.domain.recruiter.job.create.model.JobPreferenceOption
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.recruiter.job.create.model.JobSkillMode
import com.solnevan.talent.domain.recruiter.job.create.model.JobWorkAddressResult
import com.solnevan.talent.domain.recruiter.job.create.model.ParttimeOption
import com.solnevan.talent.domain.recruiter.job.create.model.DURATION_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.PERIOD_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.WEEKLY_DAYS_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.WORK_TIME_RADIO_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.SHIFT_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.PARTTIME_CUSTOM_DURATION_ID
import com.solnevan.talent.domain.recruiter.job.create.model.PARTTIME_CUSTOM_WORKTIME_ID
import com.solnevan.talent.domain.recruiter.job.create.model.PARTTIME_SHIFT_WORKTIME_ID
import com.solnevan.talent.domain.recruiter.job.create.model.PublishJobResult
import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.formatDeadline
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.formatDeadlineFromLong
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail
import com.solnevan.talent.domain.recruiter.job.management.model.PartTimeData

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class CreateJobViewModel @Inject constructor(
    private val repo: CreateJobRepository,
    private val commonRepo: CommonRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read from the navigation arguments. A missing "job_id" yields 0, which makes isEditMode
     * false, so the screen creates a new job instead of loading one.
     */
    val editJobId: Int = savedStateHandle.get<Int>("job_id") ?: 0
    /**
     * Sent with the preference, update and delete requests; it is 0 when the argument is absent.
     */
    private val editCompanyId: Int = savedStateHandle.get<Int>("company_id") ?: 0
    val isEditMode: Boolean get() = editJobId > 0

    /**
     * Form page, 1 or 2. nextStep moves to 2 only after the first-page checks pass, and
     * previousStep returns to 1.
     */
    var step by mutableIntStateOf(1)

    /**
     * Value 1 selects the salaryMin/salaryMax/salaryMonth fields in validation and in the payload,
     * and 2 selects the part-time fields. validateBeforeSubmit rejects any other value. The
     * preference request receives it as a string.
     */
    var jobType by mutableIntStateOf(1)

    var categoryId by mutableIntStateOf(0)
    var categoryName by mutableStateOf("")
    var jobName by mutableStateOf("")
    var description by mutableStateOf("")

    var salaryMin by mutableIntStateOf(0)
    var salaryMax by mutableIntStateOf(0)
    /**
     * Sent as salary_months only when jobType is 1.
     */
    var salaryMonth by mutableIntStateOf(12)

    var workYearsId by mutableIntStateOf(0)
    var workYearsCn by mutableStateOf("")

    var educationId by mutableIntStateOf(0)
    var educationCn by mutableStateOf("")

    /**
     * Starts at 1, so a new form passes the recruitNum check without edits.
     */
    var recruitNum by mutableIntStateOf(1)

    /**
     * applyJobDetail resets this to 0 for loaded jobs. A 0 id is then left out of the payload by
     * the final filter in buildPayload.
     */
    var addressId by mutableIntStateOf(0)
    var provinceId by mutableIntStateOf(0)
    var provinceName by mutableStateOf("")
    var cityId by mutableIntStateOf(0)
    var cityName by mutableStateOf("")
    var districtId by mutableIntStateOf(0)
    var districtName by mutableStateOf("")
    /**
     * Text shown for the work place: the picked address, or the city name when the address is
     * blank. Validation only needs this or addressDetail to be non-blank.
     */
    var workAddressText by mutableStateOf("")
    var addressDetail by mutableStateOf("")
    var latitude by mutableStateOf(0.0)
    var longitude by mutableStateOf(0.0)
    var contactName by mutableStateOf("")
    var contactMobile by mutableStateOf("")

    /** 工作地址的当前值，按导航图回传时的字符串形式读出（ID 转字符串）。 */
    val jobWorkAddressId: String get() = addressId.toString()
    val jobWorkProvinceId: String get() = provinceId.toString()
    val jobWorkProvinceName: String get() = provinceName
    val jobWorkCityId: String get() = cityId.toString()
    val jobWorkCityName: String get() = cityName
    val jobWorkDistrictId: String get() = districtId.toString()
    val jobWorkDistrictName: String get() = districtName
    val jobWorkAddress: String get() = addressDetail
    val jobWorkLatitude: Double get() = latitude
    val jobWorkLongitude: Double get() = longitude
    val jobWorkContactName: String get() = contactName
    val jobWorkContactMobile: String get() = contactMobile

    /**
     * Tags chosen for the job. welfareTagOptions, by contrast, caches the full list fetched by
     * loadWelfareTags.
     */
    var welfareTags by mutableStateOf<List<TagItem>>(emptyList())
    var welfareTagOptions by mutableStateOf<List<TagItem>>(emptyList())
    var isWelfareLoading by mutableStateOf(false)

    /**
     * Stays UNKNOWN until a preference request finishes. While it is UNKNOWN, preferenceSummary
     * returns "", buildPayload sends neither preference ids nor skill tags, and neither of the two
     * selection rules in validateBeforeSubmit applies.
     */
    var skillMode by mutableStateOf(JobSkillMode.UNKNOWN)
    /**
     * Heading for the preference or skill section. It switches to the skill label when the
     * response has no groups or the request fails.
     */
    var preferenceLabel by mutableStateOf("职位偏好")
    var preferenceGroups by mutableStateOf<List<JobPreferenceGroup>>(emptyList())
    var isPreferenceLoading by mutableStateOf(false)
    /**
     * Keyed by group titleId. Values are option ids, or free text added through
     * addCustomPreference. A group with nothing chosen has no key at all.
     */
    var selectedPreference by mutableStateOf<Map<String, List<String>>>(emptyMap())
    var selectedSkills by mutableStateOf<List<JobRelationSkill>>(emptyList())

    /**
     * Display text in the layout written by buildParttimeDisplayStr and parsed by
     * echoParttimeStrToFields. Validation requires it when jobType is 2.
     */
    var parttimeStr by mutableStateOf("")
    var parttimeSettlementId by mutableIntStateOf(0)
    var parttimeSettlementName by mutableStateOf("")
    var parttimeWageUnitId by mutableIntStateOf(0)
    var parttimeWageUnitName by mutableStateOf("")
    var parttimeSalaryMin by mutableIntStateOf(0)
    var parttimeSalaryMax by mutableIntStateOf(0)
    /**
     * Text in yyyy-MM-dd form. buildPayload turns it into the epoch second at the start of that
     * day in Asia/Shanghai.
     */
    var parttimeRecruitDeadline by mutableStateOf("")

    var parttimeDurationId by mutableIntStateOf(0)
    var parttimeDurationName by mutableStateOf("")
    /**
     * The start and end dates are read only when parttimeDurationId is 528.
     */
    var parttimeDurationStart by mutableStateOf("")
    var parttimeDurationEnd by mutableStateOf("")

    var parttimePeriodId by mutableIntStateOf(0)
    var parttimePeriodName by mutableStateOf("")

    var parttimeWeeklyDaysId by mutableIntStateOf(0)
    var parttimeWeeklyDaysName by mutableStateOf("")

    /**
     * Id 524 means explicit time ranges in parttimeWorkTimeArray, and 537 means a shift chosen
     * through parttimeShiftId. Other ids are plain choices whose names come from
     * WORK_TIME_RADIO_OPTIONS.
     */
    var parttimeWorkTimeId by mutableIntStateOf(0)
    var parttimeWorkTimeName by mutableStateOf("")
    var parttimeWorkStart by mutableStateOf("")
    var parttimeWorkEnd by mutableStateOf("")

    var parttimeShiftId by mutableIntStateOf(0)
    var parttimeShiftName by mutableStateOf("")
    var parttimeDailyHours by mutableIntStateOf(0)
    /**
     * Each entry has the form "HH:mm-HH:mm" and is used only while parttimeWorkTimeId is 524.
     */
    var parttimeWorkTimeArray by mutableStateOf<List<String>>(emptyList())

    var isSubmitting by mutableStateOf(false)
    var isDeleting by mutableStateOf(false)
    var isLoadingDetail by mutableStateOf(false)
    /**
     * Set to true when the matching request succeeds; nothing in this class sets them back.
     */
    var successEvent by mutableStateOf(false)
    var deleteSuccessEvent by mutableStateOf(false)
    /**
     * Filled only by a successful create; clearPublishResult resets it.
     */
    var publishResult by mutableStateOf<PublishJobResult?>(null)

    /** 新建发布前是否弹出确认对话框。 */
    var pendingOpenConfirm by mutableStateOf(false)
    /**
     * Shared by validation and by failing detail, welfare, submit and delete requests. The latest
     * writer wins, and clearError empties it.
     */
    var errorMessage by mutableStateOf<String?>(null)

    /**
     * Category whose preferences were last requested. loadJobPreferenceList does nothing when
     * categoryId equals this value.
     */
    private var lastPrefCategoryId = 0
    /**
     * Incremented for each preference request. A reply whose captured number no longer matches is
     * dropped, so only the reply for the newest request is applied.
     */
    private var prefRequestSeq = 0

    init {
        loadEditingJob()
        // The value -1 matches no positive category id, so the first loadJobPreferenceList call
        // for any category goes ahead.
        lastPrefCategoryId = -1
    }

    /**
     * Quick check for enabling the next action. Unlike nextStep it has no length limits, so it can
     * be true while nextStep still reports an error, for example for a one-character name.
     */
    val canGoNext: Boolean
        get() = jobName.trim().isNotBlank() && categoryId > 0 && description.trim().isNotBlank()

    /**
     * Does nothing in create mode. The loading flag is cleared after any result. A successful
     * reply with null data leaves the form unchanged.
     */
    private fun loadEditingJob() {
        if (editJobId <= 0) return
        isLoadingDetail = true
        viewModelScope.launch {
            when (val result = repo.getCompanyJobDetail(editJobId)) {
                is ApiResult.Success -> result.data?.let(::applyJobDetail)
                is ApiResult.Error -> errorMessage = result.message?.takeIf { it.isNotBlank() } ?: "职位详情加载失败"
                is ApiResult.Exception -> errorMessage = result.e.message ?: "职位详情加载失败"
            }
            isLoadingDetail = false
        }
    }

    fun updateCategory(id: Int, name: String) = applyCategoryPickResult(CreateJobCategoryResult(id, name))

    fun applyCategoryPickResult(result: CreateJobCategoryResult) {
        categoryId = result.categoryId
        categoryName = result.categoryName
        // Copies the category name into jobName only when the user has not typed a name yet.
        // Changing the category does not reload preferences by itself.
        if (jobName.isBlank()) jobName = result.categoryName
    }

    /**
     * Changes only the city; province, district and workAddressText keep their values.
     */
    fun applyCityPickResult(result: CreateJobCityResult) {
        cityId = result.cityId
        cityName = result.cityName
    }

    /**
     * Sets only the address text and the coordinates; workAddressText is not refreshed here.
     */
    fun applyLocationPickResult(result: CreateJobLocationResult) {
        addressDetail = result.address
        latitude = result.latitude
        longitude = result.longitude
    }

    /**
     * Reads the returned address from the handle first and only then calls
     * JobWorkAddressResult.clear on it, so the read must come before the clear.
     */
    fun applyWorkAddressResult(handle: SavedStateHandle) {
        applyWorkAddress(JobWorkAddressResult.from(handle))
        JobWorkAddressResult.clear(handle)
    }

    /** 导航图逐字段回传的工作地址；ID 为字符串，无法解析时按 0。 */
    fun updateJobWorkAddress(
        addressId: String, provinceId: String, provinceName: String, cityId: String, cityName: String,
        districtId: String, districtName: String, address: String, latitude: Double, longitude: Double,
        contactName: String, contactMobile: String,
    ) = applyWorkAddress(
        JobWorkAddressResult(
            addressId.toIntOrNull() ?: 0, provinceId.toIntOrNull() ?: 0, provinceName, cityId.toIntOrNull() ?: 0, cityName,
            districtId.toIntOrNull() ?: 0, districtName, address, latitude, longitude, contactName, contactMobile,
        )
    )

    /**
     * coerceWorkRegionFields must run after all six region fields are set, because it reads ids
     * and names together and may overwrite both.
     */
    private fun applyWorkAddress(result: JobWorkAddressResult) {
        addressId = result.id
        provinceId = result.provinceId
        provinceName = result.provinceName
        cityId = result.cityId
        cityName = result.cityName
        districtId = result.districtId
        districtName = result.districtName
        coerceWorkRegionFields()
        addressDetail = result.address
        latitude = result.latitude
        longitude = result.longitude
        contactName = result.contactName
        contactMobile = result.contactMobile
        workAddressText = result.address.takeIf { it.isNotBlank() } ?: result.cityName
    }

    fun applyDescriptionResult(result: CreateJobDescriptionResult) {
        description = result.text
    }

    fun updateDescription(text: String) = applyDescriptionResult(CreateJobDescriptionResult(text))

    /** 技能标签页确认后的已选标签。 */
    fun updateSkills(skills: List<JobRelationSkill>) {
        selectedSkills = skills
    }

    /**
     * Returns early when there is no category or this category was already requested. Otherwise it
     * clears the chosen preferences, skills and mode synchronously before the request starts. A
     * caller that wants to keep skills must therefore set them after calling this, as
     * applyJobDetail does.
     */
    fun loadJobPreferenceList(hasReturnedSkills: Boolean = false) {
        if (categoryId <= 0 || lastPrefCategoryId == categoryId) return
        lastPrefCategoryId = categoryId
        selectedPreference = emptyMap()
        selectedSkills = emptyList()
        skillMode = JobSkillMode.UNKNOWN
        preferenceGroups = emptyList()
        isPreferenceLoading = true
        val seq = ++prefRequestSeq
        viewModelScope.launch {
            when (
                val result = repo.getJobPreferenceList(
                    companyId = editCompanyId,
                    jobId = if (isEditMode) editJobId else 0,
                    jobType = jobType.toString(),
                    categoryId = categoryId,
                )
            ) {
                is ApiResult.Success -> {
                    // A stale reply returns here before isPreferenceLoading is reset; the newer
                    // request clears that flag itself.
                    if (seq != prefRequestSeq) return@launch
                    val groups = result.data.orEmpty()
                    preferenceGroups = groups
                    // Preselects options the server flagged with isSelect "1", and leaves out
                    // groups that have none. Example: group "t1" with option a flagged "1" and
                    // option b flagged "0" yields {"t1": ["a"]}.
                    selectedPreference = groups
                        .mapNotNull { group ->
                            val selected = group.options
                                .filter { it.isSelect == "1" }
                                .map { it.id }
                            selected.takeIf { it.isNotEmpty() }?.let { group.titleId to it }
                        }
                        .toMap()
                    // Groups present and no skills returned by the loaded job gives preference
                    // mode. An empty group list, or hasReturnedSkills true, gives skill mode.
                    skillMode = if (groups.isNotEmpty() && !hasReturnedSkills) {
                        JobSkillMode.PREFERENCE
                    } else {
                        JobSkillMode.SKILL
                    }
                    preferenceLabel = if (groups.isNotEmpty()) "职位偏好" else "技能标签"
                }

                is ApiResult.Error, is ApiResult.Exception -> {
                    if (seq != prefRequestSeq) return@launch
                    // A failed request falls back to skill tags without setting errorMessage.
                    skillMode = JobSkillMode.SKILL
                    preferenceLabel = "技能标签"
                }
            }
            isPreferenceLoading = false
        }
    }

    /**
     * Loads only once: it is skipped while a load runs and once options are cached. An empty
     * result leaves the options empty, so a later call asks again. Exceptions thrown by
     * getWelfareTags become errorMessage.
     */
    fun loadWelfareTags() {
        if (welfareTagOptions.isNotEmpty() || isWelfareLoading) return
        isWelfareLoading = true
        viewModelScope.launch {
            try {
                welfareTagOptions = commonRepo.getWelfareTags()
            } catch (e: Exception) {
                errorMessage = e.message ?: "福利标签加载失败"
            } finally {
                isWelfareLoading = false
            }
        }
    }

    /**
     * Builds a new map so the snapshot state sees a change. Tapping a chosen option removes it. In
     * a group whose singleOrMultiple is "1", a new pick replaces the old one: with [a] chosen,
     * tapping b gives [b], and tapping b again empties the list and drops the key.
     */
    fun togglePreferenceOption(group: JobPreferenceGroup, option: JobPreferenceOption) {
        selectedPreference = selectedPreference.toMutableMap().also { next ->
            val current = next[group.titleId]?.toMutableList() ?: mutableListOf()
            if (current.contains(option.id)) {
                current.remove(option.id)
            } else {
                if (group.singleOrMultiple == "1") {
                    current.clear()
                }
                current.add(option.id)
            }
            if (current.isEmpty()) {
                next.remove(group.titleId)
            } else {
                next[group.titleId] = current
            }
        }
    }

    /**
     * Custom groups map option ids to optionValue and show other stored text as is. Other groups
     * map ids to optionValue and drop unknown
     * ids, so validation treats unmatched ids as no selection.
     */
    fun preferenceSummary(): String = when (skillMode) {
        JobSkillMode.PREFERENCE -> {
            preferenceGroups.flatMap { group ->
                val selected = selectedPreference[group.titleId].orEmpty()
                if (group.canCustom == "1") {
                    selected.map { selectedValue ->
                        group.options.firstOrNull { it.id == selectedValue }?.optionValue ?: selectedValue
                    }
                } else {
                    selected.mapNotNull { selectedValue ->
                        group.options.firstOrNull { it.id == selectedValue }?.optionValue
                    }
                }
            }.joinToString("、")
        }

        // Skill mode joins skill names with "、". UNKNOWN mode yields "", so no selection text
        // exists before the preference reply.
        JobSkillMode.SKILL -> selectedSkills.joinToString("、") { it.skillName }
        else -> ""
    }

    /**
     * Adds the text once per group, with no canCustom or single-choice check. Any stored value
     * that matches no option id is later sent by buildPayload as a custom option.
     */
    fun addCustomPreference(group: JobPreferenceGroup, text: String) {
        selectedPreference = selectedPreference.toMutableMap().also { next ->
            val current = next[group.titleId].orEmpty().toMutableList()
            if (text !in current) current.add(text)
            next[group.titleId] = current
        }
    }

    /** 偏好页自定义标签页回传的文字，记入可自定义的偏好分组。 */
    fun addCustomSkill(name: String) {
        // Only the first group whose canCustom is "1" receives the text. When no such group
        // exists, including before groups load, the text is dropped.
        preferenceGroups.firstOrNull { it.canCustom == "1" }?.let { addCustomPreference(it, name) }
    }

    /**
     * Removes every copy of the text. When nothing is left, the group key is dropped, the same way
     * togglePreferenceOption handles it.
     */
    fun removeCustomPreference(group: JobPreferenceGroup, text: String) {
        selectedPreference = selectedPreference.toMutableMap().also { next ->
            val current = next[group.titleId].orEmpty().filter { it != text }
            if (current.isEmpty()) {
                next.remove(group.titleId)
            } else {
                next[group.titleId] = current
            }
        }
    }

    /**
     * Checks run in order and the first failing one sets the message. Example: the two-character
     * name "销售" passes the 2..20 check, while a trimmed description of 19 characters stops at
     * "职位描述少于20个字".
     */
    fun nextStep() {
        val name = jobName.trim()
        val desc = description.trim()
        errorMessage = when {
            name.isBlank() -> "请输入职位名称"
            name.length !in 2..20 -> "职位名称请输入2-20个字"
            desc.isBlank() -> "请输入职位描述"
            desc.length < 20 -> "职位描述少于20个字"
            categoryId <= 0 -> "请选择职位类型"
            else -> null
        }
        if (errorMessage == null) step = 2
    }

    fun previousStep() {
        step = 1
    }

    /**
     * Runs the full validation on each call and is ignored while a submit is running. New jobs
     * only raise pendingOpenConfirm, and the request is sent from confirmOpenAndSubmit. Edits go
     * straight to doSubmit.
     */
    fun submit() {
        errorMessage = validateBeforeSubmit()
        if (errorMessage != null || isSubmitting) return
        if (!isEditMode) {
            // 新建发布先弹确认，确认后再提交
            pendingOpenConfirm = true
            return
        }
        doSubmit()
    }

    fun dismissOpenConfirm() {
        pendingOpenConfirm = false
    }

    /**
     * Submits without validating again and relies on the check submit made before raising the
     * flag.
     */
    fun confirmOpenAndSubmit() {
        pendingOpenConfirm = false
        doSubmit()
    }

    fun clearPublishResult() {
        publishResult = null
    }

    /**
     * The isSubmitting guard stops double posts, and the flag is cleared after any result. The
     * payload is built inside the coroutine from the state at that moment.
     */
    private fun doSubmit() {
        if (isSubmitting) return
        isSubmitting = true
        viewModelScope.launch {
            val payload = buildPayload()
            // Used when an Error carries a blank message or an Exception has no message.
            val failFallback = if (isEditMode) "保存失败，请重试" else "发布失败，请重试"
            if (!isEditMode) {
                when (val result = repo.createJob(payload)) {
                    is ApiResult.Success -> {
                        publishResult = result.data
                        successEvent = true
                    }
                    is ApiResult.Error -> errorMessage = result.message?.takeIf { it.isNotBlank() } ?: failFallback
                    is ApiResult.Exception -> errorMessage = result.e.message ?: failFallback
                }
            } else {
                when (
                    val result = repo.updateJob(
                        jobId = editJobId,
                        companyId = editCompanyId,
                        body = payload,
                    )
                ) {
                    is ApiResult.Success -> successEvent = true
                    is ApiResult.Error -> errorMessage = result.message?.takeIf { it.isNotBlank() } ?: failFallback
                    is ApiResult.Exception -> errorMessage = result.e.message ?: failFallback
                }
            }
            isSubmitting = false
        }
    }

    /**
     * Runs only in edit mode, and only while no delete or submit is in progress.
     */
    fun deleteJob() {
        if (!isEditMode || isDeleting || isSubmitting) return
        isDeleting = true
        viewModelScope.launch {
            when (val result = repo.deleteJob(editJobId, editCompanyId)) {
                is ApiResult.Success -> deleteSuccessEvent = true
                is ApiResult.Error -> errorMessage = result.message?.takeIf { it.isNotBlank() } ?: "删除失败"
                is ApiResult.Exception -> errorMessage = result.e.message ?: "删除失败"
            }
            isDeleting = false
        }
    }

    /**
     * The first failing rule wins, so the order decides which message is shown. Part-time rules
     * apply only to jobType 2, and the salary rule only to jobType 1. Example: salaryMin 5000 with
     * salaryMax 5000 fails because the maximum must be strictly greater.
     */
    private fun validateBeforeSubmit(): String? {
        val name = jobName.trim()
        val desc = description.trim()
        val prefText = preferenceSummary()
        return when {
            name.isBlank() -> "职位名称未填写！"
            name.length !in 2..20 -> "职位名称请输入2-20个字"
            categoryId <= 0 -> "职位类别未选择！"
            jobType !in setOf(1, 2) -> "请选择招聘类型！"
            jobType == 2 && parttimeStr.isBlank() -> "请输入兼职时间！"
            jobType == 2 && parttimeRecruitDeadline.isBlank() -> "请输入招聘截止时间！"
            // Id 537 is the shift-based work time, which needs a shift id.
            jobType == 2 && parttimeWorkTimeId == 537 && parttimeShiftId <= 0 -> "请选择兼职班次！"
            jobType == 2 && parttimeSettlementId <= 0 -> "请输入结算方式！"
            jobType == 2 && (parttimeSalaryMin <= 0 || parttimeSalaryMax <= parttimeSalaryMin) -> "请选择职位薪资！"
            jobType == 1 && (salaryMin <= 0 || salaryMax <= salaryMin) -> "薪资要求未选择！"
            // Preference mode is checked through preferenceSummary. Chosen ids that match no
            // option in a non-custom group therefore count as nothing chosen.
            skillMode == JobSkillMode.PREFERENCE && prefText.isBlank() -> "职位偏好未选择!"
            skillMode == JobSkillMode.SKILL && selectedSkills.isEmpty() -> "技能标签未选择!"
            !hasCompleteWorkRegion() -> "请选择完整的工作地区！"
            workYearsCn.isBlank() -> "工作年限未选择！"
            educationCn.isBlank() -> "学历要求未选择！"
            desc.isBlank() -> "请输入岗位职责和要求、工作内容等！"
            desc.length < 20 -> "职位描述少于20个字"
            recruitNum <= 0 -> "请输入招聘人数"
            // Passes when either the display text or the address detail is non-blank.
            workAddressText.isBlank() && addressDetail.isBlank() -> "工作地点未选择！"
            else -> null
        }
    }

    /**
     * Copies a loaded job into the form. A null number keeps the current value, and a null string
     * becomes "". Each part-time choice is resolved from several overlapping fields in a fixed
     * order of precedence. Then come two fallbacks, parsing parttimeStr and matching the Chinese
     * names in partTimeData, and parttimeStr is rebuilt when it was empty. The method ends by
     * requesting preferences for the category and applying any returned skills.
     */
    private fun applyJobDetail(job: CompanyJobDetail) {
        jobType = job.jobType ?: jobType
        categoryId = job.categoryId ?: categoryId
        categoryName = job.categoryName.orEmpty()
        jobName = job.jobName.orEmpty()
        description = job.jobDescription.orEmpty()
        salaryMin = job.salaryMin ?: salaryMin
        salaryMax = job.salaryMax ?: salaryMax
        salaryMonth = job.salaryMonths ?: salaryMonth
        workYearsId = job.workYearsId ?: workYearsId
        workYearsCn = job.workYearsCn.orEmpty()
        educationId = job.educationId ?: educationId
        educationCn = job.educationCn.orEmpty()
        recruitNum = job.recruitNum ?: recruitNum
        // The detail carries no address id, so any earlier one is dropped.
        addressId = 0
        provinceId = job.provinceId ?: provinceId
        provinceName = job.provinceName.orEmpty()
        cityId = job.cityId ?: cityId
        cityName = job.cityName.orEmpty()
        districtId = job.districtId ?: districtId
        districtName = job.districtName.orEmpty()
        // Normalizes the region before the address fields are copied, the same order
        // applyWorkAddress uses.
        coerceWorkRegionFields()
        addressDetail = job.addressDetail.orEmpty()
        latitude = job.latitude ?: latitude
        longitude = job.longitude ?: longitude
        contactName = job.contactName.orEmpty()
        contactMobile = job.contactMobile.orEmpty()
        workAddressText = job.addressDetail.orEmpty().takeIf { it.isNotBlank() } ?: job.cityName.orEmpty()
        parttimeStr = job.parttimeStr.orEmpty()

        val pt = job.partTimeData

        // The id comes from parttimeDurationId, then partTimeDurationId, then partTimeData. The
        // name is used for lookup when the id fails, and the legacy map converts older ids.
        parttimeDurationId = resolveParttimeId(
            DURATION_OPTIONS,
            job.parttimeDurationId ?: job.partTimeDurationId ?: pt?.durationId,
            job.parttimeDurationName ?: pt?.durationCn,
            PARTTIME_DURATION_LEGACY,
        )
        // Takes the first non-blank of: the detail name, the partTimeData name, the option name
        // for the resolved id, or the current value.
        parttimeDurationName = job.parttimeDurationName.orEmpty()
            .ifBlank { pt?.durationCn.orEmpty() }
            .ifBlank { DURATION_OPTIONS.firstOrNull { it.id == parttimeDurationId }?.name.orEmpty() }
            .ifBlank { parttimeDurationName }
        // 自定义时间段起止（秒级时间戳 → yyyy-MM-dd）
        if (parttimeDurationId == 528) {
            parttimeDurationStart = formatSecondsToDate(
                job.parttimeDurationStartAt ?: job.partTimeDurationStartTime,
            ).ifBlank { parttimeDurationStart }
        }
        if (parttimeDurationId == 528) {
            parttimeDurationEnd = formatSecondsToDate(
                job.parttimeDurationEndAt ?: job.partTimeDurationEndTime,
            ).ifBlank { parttimeDurationEnd }
        }

        parttimePeriodId = resolveParttimeId(
            PERIOD_OPTIONS,
            job.parttimePeriodId ?: job.partTimePeriodId ?: pt?.periodId,
            job.parttimePeriodName ?: pt?.periodCn,
            PARTTIME_PERIOD_LEGACY,
        )
        parttimePeriodName = job.parttimePeriodName.orEmpty()
            .ifBlank { pt?.periodCn.orEmpty() }
            .ifBlank { PERIOD_OPTIONS.firstOrNull { it.id == parttimePeriodId }?.name.orEmpty() }
            .ifBlank { parttimePeriodName }

        parttimeWeeklyDaysId = resolveParttimeId(
            WEEKLY_DAYS_OPTIONS,
            job.parttimeWeeklyDaysId ?: job.partTimeWeeklyWorkingDaysId ?: pt?.weeklyWorkingDaysId,
            job.parttimeWeeklyDaysName ?: pt?.weeklyWorkingDaysCn,
            PARTTIME_WEEKLY_DAYS_LEGACY,
        )
        parttimeWeeklyDaysName = job.parttimeWeeklyDaysName.orEmpty()
            .ifBlank { pt?.weeklyWorkingDaysCn.orEmpty() }
            .ifBlank { WEEKLY_DAYS_OPTIONS.firstOrNull { it.id == parttimeWeeklyDaysId }?.name.orEmpty() }
            .ifBlank { parttimeWeeklyDaysName }

        // The name hint falls back to the period names. A period name equal to a work-time option
        // name can therefore resolve the work time.
        parttimeWorkTimeId = resolveParttimeId(
            WORK_TIME_RADIO_OPTIONS,
            job.parttimeWorkTimeId ?: job.partTimeWorkTimeId ?: pt?.workTimeId,
            job.parttimeWorkTimeName ?: pt?.workTimeCn ?: job.parttimePeriodName ?: pt?.periodCn,
            PARTTIME_WORK_TIME_LEGACY,
        )
        parttimeWorkTimeName = job.parttimeWorkTimeName.orEmpty()
            .ifBlank { pt?.workTimeCn.orEmpty() }
            .ifBlank { WORK_TIME_RADIO_OPTIONS.firstOrNull { it.id == parttimeWorkTimeId }?.name.orEmpty() }
            .ifBlank { parttimeWorkTimeName }
        // 详情若无 work_time_id，按工作时段 id / 中文名兜底
        if (parttimeWorkTimeId == 0) {
            val ptId = job.parttimePeriodId ?: job.partTimePeriodId ?: pt?.periodId
            val ptCn = job.parttimePeriodName ?: pt?.periodCn
            // A period id of 524 or 537 is taken directly as the work-time id. Otherwise the
            // period name is matched against the work-time option names, and no match leaves 0 for
            // the later fallbacks.
            parttimeWorkTimeId = when (ptId) {
                524 -> 524
                537 -> 537
                else -> WORK_TIME_RADIO_OPTIONS.firstOrNull { it.name == ptCn }?.id ?: 0
            }
            if (parttimeWorkTimeId != 0) {
                parttimeWorkTimeName = ptCn.orEmpty()
                    .ifBlank { WORK_TIME_RADIO_OPTIONS.firstOrNull { it.id == parttimeWorkTimeId }?.name.orEmpty() }
                    .ifBlank { parttimeWorkTimeName }
            }
        }
        // 班次工作时间：回填班次 id 与班次名
        if (parttimeWorkTimeId == 537) {
            // Uses the explicit shift name first, else extracts it from partTimeData workTimeCn,
            // where "按班次·X" gives X. It may be null, and then resolveParttimeId works from the id
            // alone.
            val shiftName = job.parttimeShiftName
                ?: pt?.workTimeCn.orEmpty().extractShiftNameFromWorkTimeCn()
            parttimeShiftId = resolveParttimeId(
                SHIFT_OPTIONS,
                job.parttimeShiftId ?: job.partTimeWorkTimeClassesId ?: pt?.workTimeClassesId,
                shiftName,
                PARTTIME_SHIFT_LEGACY,
            )
            // A blank explicit name is skipped here, but a non-null extracted name wins even
            // before the option looked up by id.
            parttimeShiftName = job.parttimeShiftName?.takeIf { it.isNotBlank() }
                ?: shiftName
                ?: SHIFT_OPTIONS.firstOrNull { it.id == parttimeShiftId }?.name
                ?: parttimeShiftName
        }
        val detailWorkStart = job.parttimeWorkStartTime.orEmpty()
        val detailWorkEnd = job.parttimeWorkEndTime.orEmpty()
        parttimeWorkStart = detailWorkStart
        parttimeWorkEnd = detailWorkEnd
        // Ranges are built only for 524. Sources are tried in order: the explicit
        // parttimeWorkTimeRanges, then one range from the start and end times when both are set,
        // then partTimeData workTimeArray. Example: no ranges, start "09:00" and end "18:00" give
        // ["09:00-18:00"]. A range missing either end is dropped.
        parttimeWorkTimeArray = if (parttimeWorkTimeId == 524) {
            job.parttimeWorkTimeRanges.orEmpty().mapNotNull { r ->
                r.startTime?.takeIf { it.isNotBlank() }?.let { start ->
                    r.endTime?.takeIf { it.isNotBlank() }?.let { end -> "$start-$end" }
                }
            }
                .ifEmpty {
                    if (detailWorkStart.isNotBlank() && detailWorkEnd.isNotBlank()) {
                        listOf("$detailWorkStart-$detailWorkEnd")
                    } else {
                        pt?.workTimeArray.orEmpty().mapNotNull { r ->
                            r.startTime?.takeIf { it.isNotBlank() }?.let { start ->
                                r.endTime?.takeIf { it.isNotBlank() }?.let { end -> "$start-$end" }
                            }
                        }
                    }
                }
        } else {
            emptyList()
        }

        // 招聘截止：优先从中文结束时间反算日期，再退到截止时间戳、part_time_data 结束时间
        parttimeRecruitDeadline = formatDeadline(pt?.endTimeCn.orEmpty())
            .ifBlank { formatDeadlineFromLong(job.parttimeRecruitDeadlineAt) }
            .ifBlank { formatSecondsToDate(job.partTimeEndTime) }

        // 结算/工资单位：id 依次取 partTime* 字段、part_time_data、parttime* 字段；
        // 名称优先非空的 parttime*_name，再取 part_time_data 的 *_cn
        parttimeSettlementId = job.partTimeSettlementMethodId
            ?: pt?.settlementMethodId
            ?: job.parttimeSettlementId
            ?: parttimeSettlementId
        // A non-blank explicit name wins. A blank explicit name loses to the partTimeData name,
        // but is still used when that name is null.
        parttimeSettlementName = job.parttimeSettlementName?.takeIf { it.isNotBlank() }
            ?: pt?.settlementMethodCn
            ?: job.parttimeSettlementName
            ?: parttimeSettlementName
        parttimeWageUnitId = job.partTimeWageUnitId
            ?: pt?.wageUnitId
            ?: job.parttimeWageUnitId
            ?: parttimeWageUnitId
        parttimeWageUnitName = job.parttimeWageUnitName?.takeIf { it.isNotBlank() }
            ?: pt?.wageUnitCn
            ?: job.parttimeWageUnitName
            ?: parttimeWageUnitName
        // 薪资区间：part_time_data 的 min_wage/max_wage 可能是字符串，统一转数值
        val ptMin = pt?.minWage.toIntOrZero().takeIf { it > 0 }
        val ptMax = pt?.maxWage.toIntOrZero().takeIf { it > 0 }
        // Precedence: a positive partTimeData wage, then the part-time fields, then the salary
        // fields, then the current value. Example: minWage "3000" gives 3000, while "0" or
        // non-numeric text is skipped.
        parttimeSalaryMin = ptMin ?: job.parttimeSalaryMin ?: job.salaryMin ?: parttimeSalaryMin
        parttimeSalaryMax = ptMax ?: job.parttimeSalaryMax ?: job.salaryMax ?: parttimeSalaryMax
        parttimeDailyHours = job.parttimeDailyHours ?: parttimeDailyHours

        // 若 *_id 仍为 0，但 parttime_str 是结构化文本，则逐段回填（"：/；"格式）
        if (parttimeStr.isNotBlank() &&
            (parttimeDurationId == 0 || parttimePeriodId == 0 ||
                parttimeWeeklyDaysId == 0 || parttimeWorkTimeId == 0)
        ) {
            echoParttimeStrToFields(parttimeStr)
        }
        // 兜底：part_time_data 内是中文名（*_cn），用名称反查 id，回填尚未映射到的档位
        if (pt != null && (parttimeDurationId == 0 || parttimePeriodId == 0 ||
                parttimeWeeklyDaysId == 0 || parttimeWorkTimeId == 0)
        ) {
            deriveParttimeIdsFromCn(pt)
        }
        // 回显文本：名称为空时依次取后端中文名字段、已解析 id 对应的选项名
        if (parttimeStr.isBlank() && (
                parttimeDurationId != 0 || parttimePeriodId != 0 ||
                    parttimeWeeklyDaysId != 0 || parttimeWorkTimeId != 0
                )
        ) {
            parttimeDurationName = if (parttimeDurationName.isBlank()) {
                if (parttimeDurationId == 528) {
                    "$parttimeDurationStart~$parttimeDurationEnd".takeIf { it != "~" }.orEmpty()
                        .ifBlank { pt?.durationCn.orEmpty() }
                } else {
                    job.parttimeDurationName
                        ?: pt?.durationCn
                        ?: DURATION_OPTIONS.firstOrNull { it.id == parttimeDurationId }?.name
                        ?: ""
                }
            } else {
                parttimeDurationName
            }
            parttimePeriodName = if (parttimePeriodName.isBlank()) {
                job.parttimePeriodName
                    ?: pt?.periodCn
                    ?: PERIOD_OPTIONS.firstOrNull { it.id == parttimePeriodId }?.name
                    ?: ""
            } else {
                parttimePeriodName
            }
            parttimeWeeklyDaysName = if (parttimeWeeklyDaysName.isBlank()) {
                job.parttimeWeeklyDaysName
                    ?: pt?.weeklyWorkingDaysCn
                    ?: WEEKLY_DAYS_OPTIONS.firstOrNull { it.id == parttimeWeeklyDaysId }?.name
                    ?: ""
            } else {
                parttimeWeeklyDaysName
            }
            parttimeWorkTimeName = if (parttimeWorkTimeName.isBlank()) {
                job.parttimeWorkTimeName
                    ?: pt?.workTimeCn
                    ?: WORK_TIME_RADIO_OPTIONS.firstOrNull { it.id == parttimeWorkTimeId }?.name
                    ?: ""
            } else {
                parttimeWorkTimeName
            }
            // 班次工作时间：回填班次名，否则回显 parttime_str 会少「按班次·<班次名>」一段
            parttimeShiftName = if (parttimeShiftName.isBlank()) {
                job.parttimeShiftName
                    ?: SHIFT_OPTIONS.firstOrNull { it.id == parttimeShiftId }?.name
                    ?: ""
            } else {
                parttimeShiftName
            }
            // Rebuilds the text from the resolved names. This branch runs only when parttimeStr
            // was blank, so it never overwrites server text.
            parttimeStr = buildParttimeDisplayStr()
        }
        // Names are trimmed, blank ones are dropped, and a null id becomes 0.
        welfareTags = job.welfareTags.orEmpty()
            .mapNotNull { tag ->
                val name = tag.tagName.orEmpty().trim()
                if (name.isBlank()) {
                    null
                } else {
                    TagItem(
                        tagId = tag.tagId ?: 0,
                        tagName = name,
                    )
                }
            }

        // Missing or non-positive ids become "-1", and blank names are dropped. If no tag
        // survives, job.skillTagNames is used instead.
        val relationSkills = job.skillTags.orEmpty().mapNotNull { tag ->
            tag.tagName?.takeIf { it.isNotBlank() }?.let {
                JobRelationSkill(tag.tagId?.takeIf { id -> id > 0 }?.toString() ?: "-1", it)
            }
        }.ifEmpty {
            job.skillTagNames
        }
        // The preference load must come before the skill assignment below, because it clears
        // selectedSkills and skillMode synchronously. hasReturnedSkills keeps its later reply in
        // skill mode.
        if (categoryId > 0) {
            lastPrefCategoryId = -1 // 重置，允许重新加载偏好列表
            loadJobPreferenceList(hasReturnedSkills = relationSkills.isNotEmpty())
        }
        if (relationSkills.isNotEmpty()) {
            selectedSkills = relationSkills
            skillMode = JobSkillMode.SKILL
        }
    }

    /** 秒级时间戳 → 东八区 "yyyy-MM-dd"；空/0 → ""。 */
    private fun formatSecondsToDate(sec: Int?): String {
        // Null, zero or negative seconds give "", and so does any failure while converting or
        // formatting.
        if (sec == null || sec <= 0) return ""
        return runCatching {
            Instant.ofEpochSecond(sec.toLong())
                .atZone(ZoneId.of("Asia/Shanghai"))
                .toLocalDate()
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }.getOrDefault("")
    }

    /** Any → Int（Int/Long/Double 取整、String 解析，其他 → 0），用于消化 part_time_data 内字符串型的薪资字段。 */
    private fun Any?.toIntOrZero(): Int = when (this) {
        is Int -> this
        is Long -> toInt()
        is Double -> toInt()
        is String -> toIntOrNull() ?: 0
        else -> 0
    }

    /**
     * 兼容 id 重排：优先用已有 id（且在新选项内），其次按 legacy 把旧 id 映射到新 id，
     * 再按名称反查，兜底保留原 id。
     */
    private fun resolveParttimeId(
        options: List<ParttimeOption>,
        rawId: Int?,
        cn: String?,
        legacy: Map<Int, Int> = emptyMap(),
    ): Int {
        if (rawId != null && rawId != 0 && options.any { it.id == rawId }) return rawId
        // The legacy map is consulted only for ids missing from the current options. Example: if 3
        // is not a DURATION_OPTIONS id, it becomes 512.
        if (rawId != null && rawId != 0) legacy[rawId]?.let { return it }
        if (!cn.isNullOrBlank()) options.firstOrNull { it.name == cn }?.let { return it.id }
        // With no match, the raw id comes back unchanged, or 0 for null. An unknown non-zero id
        // then blocks the echo and derive fallbacks, which act only on 0.
        return rawId ?: 0
    }

    /** 是否为 yyyy-MM-dd 日期。 */
    private fun isYmd(s: String): Boolean = Regex("^\\d{4}-\\d{2}-\\d{2}\$").matches(s)

    /** 是否为 HH:mm-HH:mm 时段。 */
    private fun isHmRange(s: String): Boolean = Regex("^\\d{2}:\\d{2}-\\d{2}:\\d{2}\$").matches(s)

    /**
     * 把结构化 parttime_str（「键：值」以「；」分隔）回填到尚未定档的各 *_id。
     * 档位均无法辨认时不写入，由编辑方重选。
     */
    private fun echoParttimeStrToFields(s: String) {
        // Segments are split on the full-width "；", and each one on its first full-width "：".
        // Segments with no key before the colon are skipped, and a repeated key keeps the last
        // value.
        val m = s.split("；").mapNotNull {
            val i = it.indexOf("："); if (i > 0) it.substring(0, i).trim() to it.substring(i + 1).trim() else null
        }.toMap()
        val duration = m["工作日期"].orEmpty()
        val period = m["工作时间段"].orEmpty()
        val weekly = m["每周工作天数"].orEmpty()
        var workTimeCn = m["工作时间"].orEmpty()

        // 1) 工作日期：自定义 "起~止" → 自定义档位；否则按名称反查标准档位
        val durApart = duration.split("~")
        // The custom duration needs exactly two yyyy-MM-dd parts. Otherwise the whole text is
        // matched against option names, and no match leaves the id at 0.
        if (parttimeDurationId == 0 && durApart.size == 2 && isYmd(durApart[0]) && isYmd(durApart[1])) {
            parttimeDurationId = PARTTIME_CUSTOM_DURATION_ID
            parttimeDurationStart = durApart[0]; parttimeDurationEnd = durApart[1]
        } else if (parttimeDurationId == 0 && duration.isNotBlank()) {
            DURATION_OPTIONS.firstOrNull { it.name == duration }?.let { parttimeDurationId = it.id }
        }
        if (parttimePeriodId == 0) {
            PERIOD_OPTIONS.firstOrNull { it.name == period }?.let { parttimePeriodId = it.id }
        }
        if (parttimeWeeklyDaysId == 0) {
            WEEKLY_DAYS_OPTIONS.firstOrNull { it.name == weekly }?.let { parttimeWeeklyDaysId = it.id }
        }
        // 2) 工作时间：先认自定义时间段（多段 HH:mm-HH:mm 以 ; 分隔），再认班次（按班次 前缀或命中班次名），
        //    其余按标准 WORK_TIME_RADIO_OPTIONS 反查 id
        if (parttimeWorkTimeId == 0) {
            // One range, or several joined by ";". Hours must be two digits:
            // "09:00-12:00;14:00-18:00" gives two entries, "9:00-12:00;…" gives none.
            if (workTimeCn.split(";").all { isHmRange(it) }) {
                parttimeWorkTimeId = PARTTIME_CUSTOM_WORKTIME_ID
                // Every range already matched HH:mm-HH:mm, so each one splits into exactly two
                // parts.
                parttimeWorkTimeArray = workTimeCn.split(";").mapNotNull { r ->
                    val a = r.split("-"); if (a.size == 2) "${a[0]}-${a[1]}" else null
                }
            } else if (workTimeCn.startsWith("按班次") || SHIFT_OPTIONS.any { it.name == workTimeCn }) {
                parttimeWorkTimeId = PARTTIME_SHIFT_WORKTIME_ID
                // Strips the "按班次" prefix and the "·" separator. If nothing is left, the whole
                // text is kept, and the shift id is then found by exact name. parttimeShiftName is
                // not set here.
                workTimeCn = workTimeCn.removePrefix("按班次").removePrefix("·").trim().ifBlank { workTimeCn }
                SHIFT_OPTIONS.firstOrNull { it.name == workTimeCn }?.let { parttimeShiftId = it.id }
            } else if (workTimeCn.isNotBlank()) {
                WORK_TIME_RADIO_OPTIONS.firstOrNull { it.name == workTimeCn }?.let { parttimeWorkTimeId = it.id }
            }
        }
    }

    /** "按班次·X" 取显示名，其余取 SHIFT_OPTIONS.name（可为 null）。 */
    private fun String.extractShiftNameFromWorkTimeCn(): String? = when {
        // Blank input gives null. The prefixed form gives the remainder, or null when nothing
        // follows. Other text is returned only if it is an exact shift name.
        isBlank() -> null
        startsWith("按班次") -> removePrefix("按班次").removePrefix("·").trim().takeIf { it.isNotBlank() }
        else -> SHIFT_OPTIONS.firstOrNull { it.name == this }?.name
    }

    /**
     * 据 part_time_data 的中文名（*_cn）反查并回填尚未定档的 id 与名称，逐档独立处理。
     */
    private fun deriveParttimeIdsFromCn(pt: PartTimeData) {
        // Each category is handled only while its id is still 0 and its text is non-blank. The
        // duration splits on "~", "～" or "至" and becomes custom when both parts are dates. The
        // name is stored even when no option matched.
        pt.durationCn?.takeIf { it.isNotBlank() && parttimeDurationId == 0 }?.let { dc ->
            val durApart = dc.split("~", "～", "至")
            if (durApart.size == 2 && isYmd(durApart[0].trim()) && isYmd(durApart[1].trim())) {
                parttimeDurationId = PARTTIME_CUSTOM_DURATION_ID
                parttimeDurationStart = durApart[0].trim(); parttimeDurationEnd = durApart[1].trim()
            } else {
                DURATION_OPTIONS.firstOrNull { it.name == dc }?.let { parttimeDurationId = it.id }
            }
            parttimeDurationName = dc
        }
        pt.periodCn?.takeIf { it.isNotBlank() && parttimePeriodId == 0 }?.let { pc ->
            PERIOD_OPTIONS.firstOrNull { it.name == pc }?.let { parttimePeriodId = it.id }
            parttimePeriodName = pc
        }
        pt.weeklyWorkingDaysCn?.takeIf { it.isNotBlank() && parttimeWeeklyDaysId == 0 }?.let { wc ->
            WEEKLY_DAYS_OPTIONS.firstOrNull { it.name == wc }?.let { parttimeWeeklyDaysId = it.id }
            parttimeWeeklyDaysName = wc
        }
        pt.workTimeCn?.takeIf { it.isNotBlank() && parttimeWorkTimeId == 0 }?.let { wt ->
            when {
                // Either semicolon marks custom ranges. Each piece is split once on "~", "-" or
                // "至" and kept only in HH:mm-HH:mm form. Example: "09:00至12:00；14:00~18:00" gives
                // ["09:00-12:00", "14:00-18:00"].
                wt.contains("；") || wt.contains(";") -> {
                    parttimeWorkTimeId = PARTTIME_CUSTOM_WORKTIME_ID
                    parttimeWorkTimeArray = wt.split("；", ";").mapNotNull {
                        val a = it.split("~", "-", "至", limit = 2)
                        if (a.size == 2 && isHmRange("${a[0].trim()}-${a[1].trim()}")) "${a[0].trim()}-${a[1].trim()}" else null
                    }
                }
                wt.startsWith("按班次") || SHIFT_OPTIONS.any { it.name == wt } -> {
                    parttimeWorkTimeId = PARTTIME_SHIFT_WORKTIME_ID
                    var shift = wt.removePrefix("按班次").removePrefix("·").trim()
                    if (shift.isBlank()) shift = SHIFT_OPTIONS.firstOrNull { it.name == wt }?.name.orEmpty()
                    SHIFT_OPTIONS.firstOrNull { it.name == shift }?.let { parttimeShiftId = it.id }
                    parttimeShiftName = shift
                }
                else -> WORK_TIME_RADIO_OPTIONS.firstOrNull { it.name == wt }?.let { parttimeWorkTimeId = it.id }
            }
            // The work-time name is left alone for shifts, because the display uses the shift name
            // instead.
            if (parttimeWorkTimeId != PARTTIME_SHIFT_WORKTIME_ID) parttimeWorkTimeName = wt
        }
    }

    /** 结构化段文本：工作日期（选项名或「起~止」自定义）、工作时间段、每周工作天数、工作时间（时段/自定义/班次）。 */
    private fun buildParttimeDisplayStr(): String {
        // Example result: "工作日期：<start>~<end>；工作时间段：<period>；每周工作天数：<days>；工作时间：按班次·<shift>". The
        // keys are the ones echoParttimeStrToFields reads.
        val duration = if (parttimeDurationId == 528) {
            "$parttimeDurationStart~$parttimeDurationEnd"
        } else {
            parttimeDurationName
        }
        val workTime = when (parttimeWorkTimeId) {
            // Ranges are joined with the ASCII ";", which does not clash with the full-width "；"
            // between segments, so echoParttimeStrToFields can split them back.
            524 -> parttimeWorkTimeArray.joinToString(";")
            537 -> "按班次·$parttimeShiftName"
            else -> parttimeWorkTimeName
        }
        return "工作日期：$duration；工作时间段：$parttimePeriodName；每周工作天数：$parttimeWeeklyDaysName；工作时间：$workTime"
    }

    /**
     * Starts with the shared fields, adds the salary or part-time fields by jobType, then
     * preferences or skills by skillMode. The final filter then drops empty values.
     */
    private fun buildPayload(): Map<String, Any> {
        val payload = mutableMapOf<String, Any>(
            "job_type" to jobType,
            "category_id" to categoryId,
            "category_name" to categoryName,
            "job_name" to jobName.trim(),
            "job_description" to description.trim(),
            "work_years_id" to workYearsId,
            "work_years_cn" to workYearsCn,
            "education_id" to educationId,
            "education_cn" to educationCn,
            "recruit_num" to recruitNum,
            "address_id" to addressId,
            "province_id" to provinceId,
            "province_name" to provinceName,
            "city_id" to cityId,
            "city_name" to cityName,
            "district_id" to districtId,
            "district_name" to districtName,
            "address_detail" to addressDetail,
            "latitude" to latitude,
            "longitude" to longitude,
        )
        // Sent only when tags are chosen; toPayloadTags removes tags with blank names.
        if (welfareTags.isNotEmpty()) {
            payload["welfare_tags"] = welfareTags.toPayloadTags()
        }
        if (jobType == 1) {
            payload["salary_min"] = salaryMin
            payload["salary_max"] = salaryMax
            payload["salary_months"] = salaryMonth
        } else {
            payload["parttime_settlement_id"] = parttimeSettlementId
            payload["parttime_settlement_name"] = parttimeSettlementName
            payload["parttime_wage_unit_id"] = parttimeWageUnitId
            payload["parttime_wage_unit_name"] = parttimeWageUnitName
            payload["parttime_salary_min"] = parttimeSalaryMin
            payload["parttime_salary_max"] = parttimeSalaryMax
            // 兼职截止：yyyy-MM-dd → 东八区当天 0 点秒级时间戳，解析失败传 0
            payload["parttime_recruit_deadline_at"] = runCatching {
                // The result is a Long, so even the fallback 0L passes the final filter, unlike
                // the Int fields below.
                LocalDate.parse(parttimeRecruitDeadline)
                    .atStartOfDay(ZoneId.of("Asia/Shanghai"))
                    .toEpochSecond()
            }.getOrNull() ?: 0L

            // 工作日期：自定义 → 自定义(id 528) + 起止时间戳；其他选项 id + name
            payload["parttime_duration_id"] = parttimeDurationId
            payload["parttime_duration_name"] = parttimeDurationName
            // Start and end are sent as Int seconds. A non-custom duration or an unparsable date
            // gives 0, which the filter removes.
            payload["parttime_duration_start_at"] =
                if (parttimeDurationId == 528 && parttimeDurationStart.isNotBlank()) {
                    runCatching {
                        LocalDate.parse(parttimeDurationStart)
                            .atStartOfDay(ZoneId.of("Asia/Shanghai"))
                            .toEpochSecond()
                    }.getOrNull()?.toInt() ?: 0
                } else {
                    0
                }
            payload["parttime_duration_end_at"] =
                if (parttimeDurationId == 528 && parttimeDurationEnd.isNotBlank()) {
                    runCatching {
                        LocalDate.parse(parttimeDurationEnd)
                            .atStartOfDay(ZoneId.of("Asia/Shanghai"))
                            .toEpochSecond()
                    }.getOrNull()?.toInt() ?: 0
                } else {
                    0
                }
            payload["parttime_period_id"] = parttimePeriodId
            payload["parttime_period_name"] = parttimePeriodName
            payload["parttime_weekly_days_id"] = parttimeWeeklyDaysId
            payload["parttime_weekly_days_name"] = parttimeWeeklyDaysName

            // 工作时间：id + name；自定义并传时段数组（每项 start_time/end_time）与首尾起止；班次并传班次 id / 名称
            payload["parttime_work_time_id"] = parttimeWorkTimeId
            payload["parttime_work_time_name"] = parttimeWorkTimeName
            // Converts each "HH:mm-HH:mm" entry to a start_time/end_time map and drops entries
            // missing either side.
            val customRangePairs = if (parttimeWorkTimeId == 524) {
                parttimeWorkTimeArray.mapNotNull { spec ->
                    val a = spec.split("-")
                    val s = a.getOrNull(0)?.takeIf { it.isNotBlank() }
                    val e = a.getOrNull(1)?.takeIf { it.isNotBlank() }
                    if (s == null || e == null) {
                        null
                    } else {
                        mapOf("start_time" to s, "end_time" to e)
                    }
                }
            } else {
                emptyList()
            }
            payload["parttime_work_time_ranges"] = customRangePairs
            // Start is taken from the first range and end from the last. Example: ["09:00-12:00",
            // "14:00-18:00"] sends "09:00" and "18:00". A blank piece falls back to
            // parttimeWorkStart or parttimeWorkEnd.
            payload["parttime_work_start_time"] = when (parttimeWorkTimeId) {
                524 ->
                    parttimeWorkTimeArray.firstOrNull()?.split("-")?.getOrNull(0)?.ifBlank { parttimeWorkStart } ?: parttimeWorkStart
                else -> ""
            }
            payload["parttime_work_end_time"] = when (parttimeWorkTimeId) {
                524 ->
                    parttimeWorkTimeArray.lastOrNull()?.split("-")?.getOrNull(1)?.ifBlank { parttimeWorkEnd } ?: parttimeWorkEnd
                else -> ""
            }
            // Shift fields carry values only for 537; otherwise they are 0 or "", which the filter
            // removes.
            payload["parttime_shift_id"] = if (parttimeWorkTimeId == 537) {
                parttimeShiftId
            } else {
                0
            }
            payload["parttime_shift_name"] = if (parttimeWorkTimeId == 537) {
                parttimeShiftName
            } else {
                ""
            }
            payload["parttime_daily_hours"] = parttimeDailyHours
        }

        // Chosen values that match an option id go to the id list. Anything else is custom text
        // and is sent together with its group titleId.
        when (skillMode) {
            JobSkillMode.PREFERENCE -> {
                val ids = mutableListOf<Any>()
                val customs = mutableListOf<Any>()
                preferenceGroups.forEach { group ->
                    selectedPreference[group.titleId].orEmpty().forEach { selected ->
                        val option = group.options.firstOrNull { it.id == selected }
                        if (option != null) {
                            ids.add(option.id)
                        } else {
                            customs.add(
                                mapOf(
                                    "title_id" to group.titleId,
                                    "option_value" to selected,
                                ),
                            )
                        }
                    }
                }
                payload["job_preference_option_ids"] = ids
                payload["custom_job_preference_options"] = customs
            }

            JobSkillMode.SKILL -> {
                // Blank names are dropped and non-positive ids become 0. The final filter checks
                // only top-level values, so a nested tag_id of 0 is still sent.
                payload["skill_tags"] = selectedSkills.mapNotNull { skill ->
                    skill.skillName.takeIf { it.isNotBlank() }?.let { name ->
                        // tag_id 非正数（如 -1）时传 0
                        mapOf("tag_id" to (skill.skillId.toIntOrNull()?.takeIf { it > 0 } ?: 0), "tag_name" to name.trim())
                    }
                }
            }

            else -> Unit
        }

        // 仅新建发布带上 open_after_publish=1，编辑不传
        if (!isEditMode) payload["open_after_publish"] = 1

        // Drops blank strings, Ints of 0 or less, Doubles exactly 0.0 and empty lists. Longs, maps
        // and any other types are kept.
        return payload.filterValues { value ->
            when (value) {
                is String -> value.isNotBlank()
                is Int -> value > 0
                is Double -> value != 0.0
                is List<*> -> value.isNotEmpty()
                else -> true
            }
        }
    }

    private fun hasCompleteWorkRegion(): Boolean {
        // Provinces in this set pass without a city. A district is required in every case.
        val zxsQxj = provinceId in setOf(110000, 120000, 310000, 500000, 710000, 810000, 820000, 990000)
        return provinceId > 0 && districtId > 0 && (cityId > 0 || zxsQxj)
    }

    /**
     * If any of the three ids is in this set, all three take that id and the first non-blank name
     * in district, city, province order. Example: province 710000, city 0, district 0 gives 710000
     * for all three. Otherwise a missing district copies the city: city 12 with district 0 gives
     * district 12.
     */
    private fun coerceWorkRegionFields() {
        val zxsQxj = setOf(710000, 810000, 820000, 990000)
        val zxs = listOf(districtId, cityId, provinceId).firstOrNull { it in zxsQxj }
        if (zxs != null) {
            val name = listOf(districtName, cityName, provinceName).firstOrNull { it.isNotBlank() }.orEmpty()
            provinceId = zxs
            cityId = zxs
            districtId = zxs
            if (name.isNotBlank()) {
                provinceName = name
                cityName = name
                districtName = name
            }
            return
        }
        if (districtId <= 0 && cityId > 0) {
            districtId = cityId
            if (districtName.isBlank()) districtName = cityName
        }
    }

    fun clearError() {
        errorMessage = null
    }

    /**
     * Names are trimmed, blank ones are dropped, and negative ids are raised to 0.
     */
    private fun List<TagItem>.toPayloadTags(): List<Map<String, Any>> {
        return mapNotNull { tag ->
            val name = tag.tagName.trim()
            if (name.isBlank()) {
                null
            } else {
                mapOf(
                    "tag_id" to tag.tagId.coerceAtLeast(0),
                    "tag_name" to name,
                )
            }
        }
    }

    /**
     * These maps convert ids from older job details to current option ids. resolveParttimeId
     * consults them only when a raw id is not among the current options; for example, duration 99
     * becomes 528.
     */
    companion object {
        // 详情旧 id → 新选项 id
        private val PARTTIME_DURATION_LEGACY = mapOf(1 to 510, 2 to 511, 3 to 512, 4 to 513, 5 to 514, 99 to 528)
        private val PARTTIME_PERIOD_LEGACY = mapOf(1 to 515, 2 to 516, 3 to 517, 4 to 518, 5 to 527)
        private val PARTTIME_WEEKLY_DAYS_LEGACY = mapOf(5 to 519, 4 to 520, 3 to 521, 2 to 522, 1 to 526)
        private val PARTTIME_WORK_TIME_LEGACY = mapOf(98 to 524, 99 to 537, 1 to 525)
        private val PARTTIME_SHIFT_LEGACY = mapOf(1 to 560, 2 to 538, 3 to 539, 4 to 540, 5 to 541)
    }
}
