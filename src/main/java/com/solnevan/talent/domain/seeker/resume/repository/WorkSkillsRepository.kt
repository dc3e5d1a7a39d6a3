/*
 * Decides whether moving a position from one job id to another changes its skill category,
 * fetching the whole job-category tree only when the two ids differ and the previous one is
 * positive.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.domain.common.repository.CommonApi
import com.solnevan.talent.domain.seeker.resume.model.workSkillCategoryId
import javax.inject.Inject

/**
 * 岗位与技能：基于公共职位树判定技能类别是否改变。
 */
class WorkSkillsRepository @Inject constructor(
    private val commonApi: CommonApi
) {
    /**
     * 先前职位与新职位的技能类别是否不一致。
     * [previousId] 小于等于 0 时返回 true；与 [nextId] 相同时返回 false。
     */
    suspend fun changesSkillCategory(previousId: Int, nextId: Int): Boolean {
        if (previousId <= 0) return true
        if (previousId == nextId) return false
        // Requests every industry in tree form so both ids resolve from one fetch.
        val resp = commonApi.getJobCategories(mapOf("view" to "tree", "industry_type" to "all"))
        if (resp.code != 200) {
            throw IllegalStateException(resp.message)
        }
        val tree = requireNotNull(resp.data?.tree) { "职位类别加载失败，请重试" }
        val nextRoot = workSkillCategoryId(tree, nextId)
        // 先前的职位不在职位树（一级或其子级）中时视为已改变
        val previousFound = tree.any { category ->
            category.id == previousId || category.children.orEmpty().any { it.id == previousId }
        }
        // Only first-level categories and their direct children are searched, so a deeper previous
        // id also counts as changed.
        if (!previousFound) return true
        val prevRoot = workSkillCategoryId(tree, previousId)
        return prevRoot != nextRoot
    }
}
