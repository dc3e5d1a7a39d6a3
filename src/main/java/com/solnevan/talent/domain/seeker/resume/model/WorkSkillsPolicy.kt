/*
 * Builds the list of skill choices from recommended and selected skills and resolves a job
 * category to the id that skills are grouped under. It also parses a skill JSON array under strict
 * checks, throwing on any invalid entry.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill

import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** 合并已保存技能、当前类别推荐与用户自定义技能，并按后端技能名稳定去重。 */
fun workSkillChoices(
    recommended: List<JobRelationSkill>,
    selected: List<JobRelationSkill>
): List<JobRelationSkill> {
    // A selected entry replaces the recommendation with the same name, the selected list is then
    // appended, and distinctBy keeps the first entry per name. For example, recommended [A, B] and
    // selected [B', C] give [A, B', C].
    val labels = (recommended.map { recommendation ->
        selected.firstOrNull { it.skillName == recommendation.skillName } ?: recommendation
    } + selected).distinctBy { it.skillName }
    return labels
}

/** 把类别映射为其有效的父类别 ID；没有父类别时使用所在顶层类别。 */
fun workSkillCategoryId(tree: List<JobCategory>, categoryId: Int): Int =
    tree.firstNotNullOfOrNull { parent ->
        when {
            // A matching top-level category yields its positive parentId, or else its own id. A
            // matching child yields its positive parentId, or else the top-level id. Only two
            // levels are searched, and no match throws IllegalStateException.
            parent.id == categoryId -> parent.parentId?.takeIf { it > 0 } ?: parent.id
            else -> parent.children.orEmpty().firstOrNull { it.id == categoryId }
                ?.let { child -> child.parentId?.takeIf { it > 0 } ?: parent.id }
        }
    } ?: error("职位类别已失效，请重新选择")

fun decodeWorkSkills(json: String): List<JobRelationSkill> {
    val rawSkills = RouteArgCodec.json.parseToJsonElement(json).jsonArray
    return rawSkills.map { element ->
        val objects = element.jsonObject
        // A missing key fails requireNotNull, and content accepts the id either quoted or as a
        // bare number.
        val id = requireNotNull(objects["skill_id"]).jsonPrimitive.content
        val name = requireNotNull(objects["skill_name"]).jsonPrimitive
        // 技能名必须是非空字符串，ID 只允许 -1、0 或正整数。
        require(name.isString && name.content.isNotBlank())
        require(id.matches(Regex("-1|0|[1-9][0-9]*")))
        JobRelationSkill(id, name.content)
    }
}
