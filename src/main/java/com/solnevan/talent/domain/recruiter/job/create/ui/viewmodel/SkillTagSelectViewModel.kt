/*
 * Holds the skill-tag picker state: the category's suggested skills from CommonRepository and the
 * user's selection, capped at six. init seeds the selection once and starts loading; toggle,
 * removeSkill and addCustom replace the selected list with a new one and report refusals through
 * limitHint.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * 技能标签选择页 ViewModel：
 * - 按 categoryId 拉技能列表（复用 [CommonRepository]）；
 * - 维护本地 [selected] 列表（≤6 条）；
 * - toggle 选/取消，addCustom 自定义，removeSkill 移除已选 chip。
 */
@HiltViewModel
class SkillTagSelectViewModel @Inject constructor(
    private val commonRepo: CommonRepository,
) : ViewModel() {

    var relationSkills: List<JobRelationSkill> by mutableStateOf(emptyList())
    var selected: List<JobRelationSkill> by mutableStateOf(emptyList())
    var isLoading: Boolean by mutableStateOf(false)
    var error: String? by mutableStateOf(null)
    var limitHint: String? by mutableStateOf(null)

    /**
     * This flag stays true for the ViewModel's lifetime, so later init calls keep the user's
     * edits.
     */
    private var initialized = false

    /** 初始化 selected（只首次生效）；技能列表为空时加载。 */
    fun init(categoryId: Int, initialSelected: List<JobRelationSkill>) {
        if (!initialized) {
            selected = initialSelected
            initialized = true
        }
        // A failed or empty earlier load also leaves the list empty, so init tries the load again.
        if (relationSkills.isEmpty()) loadSkills(categoryId)
    }

    fun loadSkills(categoryId: Int) {
        // Non-positive ids return before any state changes, so isLoading and error keep their
        // values.
        if (categoryId <= 0) return
        isLoading = true
        error = null
        viewModelScope.launch {
            try {
                val list = commonRepo.getSkillTags(categoryId)
                    .map { it.toJobRelationSkill() }
                relationSkills = list
            } catch (e: Exception) {
                error = e.message ?: "技能列表加载失败"
            } finally {
                isLoading = false
            }
        }
    }

    /** 点 chip 选中 / 取消（按 skillId + skillName 比对）。 */
    fun toggle(skill: JobRelationSkill) {
        // Matches on both id and name because every custom tag shares skillId "-1".
        val idx = selected.indexOfFirst { it.skillId == skill.skillId && it.skillName == skill.skillName }
        if (idx >= 0) {
            selected = selected.toMutableList().also { it.removeAt(idx) }
        } else {
            // Only adding is capped: with six selected, tapping a selected chip still removes it,
            // while tapping a seventh only sets the hint.
            if (selected.size >= 6) {
                limitHint = "只能选六个！"
                return
            }
            selected = selected + skill
        }
    }

    /** 已选 chip 移除。 */
    fun removeSkill(skill: JobRelationSkill) {
        selected = selected.filterNot { it.skillId == skill.skillId && it.skillName == skill.skillName }
    }

    /** 自定义标签（skillId="-1"）。上限 6、重名拦截。 */
    fun addCustom(name: String) {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return
        // The duplicate check runs first, so a repeated name at six tags shows the duplicate
        // message.
        if (selected.any { it.skillName == trimmed }) { limitHint = "该标签已存在"; return }
        if (selected.size >= 6) { limitHint = "最多添加6个标签哦"; return }
        selected = selected + JobRelationSkill(skillId = "-1", skillName = trimmed)
    }
}
