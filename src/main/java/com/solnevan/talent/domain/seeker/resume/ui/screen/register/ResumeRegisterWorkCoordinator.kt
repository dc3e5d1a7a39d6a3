/*
 * Drives the work-experience steps of resume registration. Each step method reads the shared
 * MutableStateFlow, saves a work record through the submitter, and then moves the step forward and
 * stores the returned work id. Every save goes through saveWork, which passes the current workId
 * with the payload, and each caller keeps the previous workId when the submitter returns null. Job
 * category lists come from CommonRepository. Before the state moves on, the loader prepares data
 * for the Skills, WorkContent and EduDegree steps. The step advances from a job choice to Company,
 * then WorkTime, Skills, WorkContent and EduDegree.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.domain.common.repository.CommonRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ResumeRegisterWorkCoordinator(
    private val state: MutableStateFlow<RegisterUiState>,
    private val commonRepo: CommonRepository,
    private val submitter: ResumeRegisterSubmitter,
    private val loader: ResumeRegisterLoader,
    private val toast: (String) -> Unit,
) {
    /**
     * Shows the children of the first top-level category in the tree. An empty tree leaves
     * jobChildren empty, and selectedJobParent resets to 0 to match the entry shown.
     */
    suspend fun selectJobType(type: Int) {
        val tree = commonRepo.getJobCategoryTree(type)
        val firstTop = tree.firstOrNull()
        val onlyWithSub = firstTop?.children.orEmpty()
        state.update {
            it.copy(jobIndustryType = type, jobParents = tree, jobChildren = onlyWithSub, selectedJobParent = 0)
        }
    }

    suspend fun selectJobParent(index: Int, forIntention: Boolean) {
        val parents = if (forIntention) state.value.intentionJobParents else state.value.jobParents
        val parent = parents.getOrNull(index)
        val type = if (forIntention) 1 else state.value.jobIndustryType
        // Children already present in the tree are used as they are. The repository is queried
        // only when they are empty, using id 0 if the index is out of range. Intention lists
        // always query with type 1.
        val children = parent?.children.orEmpty().ifEmpty { commonRepo.getJobCategories(parent?.id ?: 0, type) }
        state.update {
            if (forIntention) it.copy(intentionJobChildren = children, selectedIntentionParent = index)
            else it.copy(jobChildren = children, selectedJobParent = index)
        }
    }

    suspend fun selectCustomWorkJob(name: String) {
        val trimmed = name.trim()
        // Blank or whitespace-only input returns without saving or changing state.
        if (trimmed.isBlank()) return
        val payload = mapOf(
            "job_name" to trimmed,
            "category_id" to 0,
            "company_name" to state.value.companyName,
            "start_date" to 0,
            "end_date" to 0,
            "is_current" to 1,
        )
        val savedId = saveWork(payload)
        // Unlike selectWorkJob, this sets workJobId to 0 and always clears the selected skills,
        // skill tags and skillTagJobCategoryId.
        state.update {
            it.copy(
                step = RegisterStep.Company,
                workJobId = 0,
                workJobName = trimmed,
                workId = savedId ?: it.workId,
                selectedSkills = emptyList(),
                skillTags = emptyList(),
                skillTagJobCategoryId = 0,
            )
        }
    }

    suspend fun selectWorkJob(job: JobCategory) {
        val payload = mapOf(
            "job_name" to job.categoryName,
            "category_id" to job.id,
            "company_name" to state.value.companyName,
            "start_date" to 0,
            "end_date" to 0,
            "is_current" to 1,
        )
        val savedId = saveWork(payload)
        // Skill data survives only when the same category is chosen again. For example, if
        // workJobId is 12, picking id 12 keeps the skills, while picking 15 clears them and sets
        // skillTagJobCategoryId to 0.
        state.update {
            it.copy(
                step = RegisterStep.Company,
                workJobId = job.id,
                workJobName = job.categoryName,
                workId = savedId ?: it.workId,
                selectedSkills = if (it.workJobId == job.id) it.selectedSkills else emptyList(),
                skillTags = if (it.workJobId == job.id) it.skillTags else emptyList(),
                skillTagJobCategoryId = if (it.workJobId == job.id) it.skillTagJobCategoryId else 0,
            )
        }
    }

    /** 岗位名为空时按 id 在一级岗位的子项中查找，保存后进入公司步骤。 */
    suspend fun nextWorkJob() {
        val currentJob = state.value
        val jobId = currentJob.workJobId
        // Without a positive job id there is nothing to save, so the state is left unchanged.
        if (jobId <= 0) return
        // For example, with a blank workJobName and workJobId 7, the children of every jobParents
        // entry are searched for id 7. If none matches, the name stays blank and the method
        // returns without saving.
        val jobName = currentJob.workJobName.ifBlank {
            currentJob.jobParents.flatMap { it.children.orEmpty() }.find { it.id == jobId }?.categoryName
                .orEmpty()
        }
        if (jobName.isBlank()) return
        val payload = mapOf(
            "job_name" to jobName,
            "category_id" to jobId,
            "company_name" to currentJob.companyName,
            "start_date" to 0,
            "end_date" to 0,
            "is_current" to 1,
        )
        val savedId = saveWork(payload)
        // The comparison uses the state at update time, so skills are cleared only if workJobId
        // differs from the id read before the save.
        state.update {
            it.copy(
                step = RegisterStep.Company,
                workJobName = jobName,
                workId = savedId ?: it.workId,
                selectedSkills = if (it.workJobId == jobId) it.selectedSkills else emptyList(),
                skillTags = if (it.workJobId == jobId) it.skillTags else emptyList(),
                skillTagJobCategoryId = if (it.workJobId == jobId) it.skillTagJobCategoryId else 0,
            )
        }
    }

    suspend fun selectCompany(name: String, companyId: Int) {
        val payload = mapOf(
            "job_name" to state.value.workJobName,
            "category_id" to state.value.workJobId,
            "company_name" to name,
            "start_date" to 0,
            "end_date" to 0,
            "is_current" to 1,
        )
        // The save uses the stored job name and id with the new company name, and blockCompany
        // runs after it. companyName and companyKeyword change only after both calls.
        val savedId = saveWork(payload)
        submitter.blockCompany(companyId, name)
        state.update {
            it.copy(
                step = RegisterStep.WorkTime,
                companyName = name,
                companyKeyword = name,
                workId = savedId ?: it.workId,
            )
        }
    }

    suspend fun nextWorkTime() {
        val s = state.value
        // An end year of 0 skips the check. Otherwise, a start of 2020/5 with an end of 2020/4 is
        // rejected, and an end of 2020/5 passes because equal months are allowed.
        if (s.workEndTimeYear != 0) {
            val endAfterStart = s.workEndTimeYear > s.workStartTimeYear ||
                (s.workEndTimeYear == s.workStartTimeYear && s.workEndTimeMonth >= s.workStartTimeMonth)
            if (!endAfterStart) {
                toast("离职时间不能早于入职时间")
                return
            }
        }
        val payload = workPayload(s)
        val savedId = saveWork(payload)
        // Skill tags are ensured before the step switches to Skills.
        loader.ensureSkillTags()
        state.update { it.copy(step = RegisterStep.Skills, workId = savedId ?: it.workId) }
    }

    suspend fun nextSkills() {
        val payload = workPayload(state.value)
        val savedId = saveWork(payload)
        loader.ensureWorkContentExamples()
        state.update { it.copy(step = RegisterStep.WorkContent, workId = savedId ?: it.workId) }
    }

    suspend fun nextWorkContent() {
        val current = state.value
        val content = current.workContent.trim()
        when {
            // Length is checked on the trimmed text, so only 5 to 200 characters pass.
            content.isEmpty() -> { toast("输入内容，不能为空"); return }
            content.length < 5 -> { toast("工作内容不能小于5个字"); return }
            content.length > 200 -> { toast("工作内容不能大于200字"); return }
        }
        // Only this step adds job_description to the payload from workPayload.
        val payload = workPayload(current) + ("job_description" to content)
        val savedId = saveWork(payload)
        loader.ensureEducationLevels()
        state.update { it.copy(step = RegisterStep.EduDegree, workId = savedId ?: it.workId) }
    }

    /**
     * Returns the submitter's id unchanged. Callers treat null as "keep the existing workId".
     */
    private suspend fun saveWork(payload: Map<String, Any>): Int? {
        val workId = state.value.workId
        val id = submitter.saveWork(workId, payload)
        return id
    }
}
