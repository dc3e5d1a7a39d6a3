/*
 * Holds the serializable arguments for picking skill tags: a category id under a snake_case name,
 * and the skills already chosen, which default to empty.
 */
package com.solnevan.talent.core.navigation

import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SkillTagSelectRouteArgs(
    @SerialName("category_id")
    val categoryId: Int = 0,
    val selected: List<JobRelationSkill> = emptyList(),
)
