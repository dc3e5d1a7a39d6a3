/*
 * Converts a shared TagItem into the job form's JobRelationSkill and turns the numeric tag id into
 * a string skillId.
 */
@file:JvmName("SkillTagSelectViewModelKt")

package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel

import com.solnevan.talent.domain.common.model.TagItem
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill

internal fun TagItem.toJobRelationSkill() = JobRelationSkill(
    skillId = tagId.toString(),
    skillName = tagName,
)
