/*
 * Holds the Compose state for choosing up to six work skills from a category's tag list or as
 * custom names. init seeds the selection once and fetches the category's tags from
 * CommonRepository. toggle, removeSkill and addCustom then replace the selected list with a new
 * list on every edit. Each fetch cancels the previous one and carries a version number, so only
 * the newest request clears isLoading. Problems are reported through error and limitHint, not
 * thrown.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WorkSkillSelectViewModel @Inject constructor(
    private val commonRepo: CommonRepository,
) : ViewModel() {

    var relationSkills by mutableStateOf<List<JobRelationSkill>>(emptyList())
    var selected by mutableStateOf<List<JobRelationSkill>>(emptyList())
    var isLoading by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)
    var limitHint by mutableStateOf<String?>(null)

    private var initialized = false
    private var loadedCategoryId: Int? = null
    private var loadVersion = 0
    private var loadJob: Job? = null

    /**
     * Can be called repeatedly: the initial selection is applied only on the first call, and a
     * fetch starts only when the category differs from the last one requested, valid or not.
     */
    fun init(categoryId: Int, initialSelected: List<JobRelationSkill>) {
        if (!initialized) {
            selected   = initialSelected
            initialized = true
        }
        if (loadedCategoryId != categoryId) {
            loadSkills(categoryId)
        }
    }

    fun loadSkills(categoryId: Int) {
        // Incrementing before cancelling lets a cancelled job's finally block see a stale version
        // and leave isLoading alone; for example, load 1 cancelled by load 2 compares 1 with 2 and
        // skips the reset.
        val version = ++loadVersion
        loadJob?.cancel()
        loadedCategoryId = categoryId
        // A non-positive id counts as no category chosen, so the message is set and the repository
        // is never called.
        if (categoryId <= 0) {
            error = "请先选择职位类别"
            isLoading = false
            relationSkills = emptyList()
            return
        }
        isLoading = true
        error = null
        relationSkills = emptyList()
        loadJob = viewModelScope.launch {
            try {
                // Tag ids become string skill ids, while custom entries get "-1".
                relationSkills = commonRepo.getSkillTags(categoryId).map {
                    JobRelationSkill(it.tagId.toString(), it.tagName)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error = e.message ?: "技能列表加载失败"
            } finally {
                // Only the most recent load may clear the loading flag
                if (version == loadVersion) isLoading = false
            }
        }
    }

    fun toggle(skill: JobRelationSkill) {
        // Matches by name only. With six already selected, a new pick only sets limitHint.
        val idx = selected.indexOfFirst { it.skillName == skill.skillName }
        if (idx >= 0) {
            selected = selected.toMutableList().apply { removeAt(idx) }
        } else if (selected.size < 6) {
            selected = selected + skill
        } else {
            limitHint = "只能选六个！"
        }
    }

    fun removeSkill(skill: JobRelationSkill) {
        // Unlike toggle, this requires both id and name to match, and it drops every entry that
        // does.
        selected = selected.filterNot {
            it.skillId == skill.skillId && it.skillName == skill.skillName
        }
    }

    fun addCustom(name: String) {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return
        if (selected.any { it.skillName == trimmed }) {
            limitHint = "该标签已存在"
            return
        }
        if (selected.size >= 6) {
            limitHint = "最多添加6个标签哦"
            return
        }
        // All custom skills share the id "-1", so the name check above is what keeps them apart.
        selected = selected + JobRelationSkill("-1", trimmed)
    }

    /**
     * Takes the custom skill the search screen left in [handle] ("work_custom_skill_added", the key
     * ResumeWorkNavGraph writes before bumping [signal]) and adds it like [addCustom]. A null
     * signal (nothing picked yet) does nothing; the name is removed once taken, so a recomposition
     * with the same signal does not add it twice.
     */
    fun addCustomSkill(handle: SavedStateHandle, signal: String?) {
        if (signal == null) return
        val name = handle.remove<String>(CUSTOM_SKILL_ADDED_KEY) ?: return
        addCustom(name)
    }

    private companion object {
        const val CUSTOM_SKILL_ADDED_KEY = "work_custom_skill_added"
    }
}
