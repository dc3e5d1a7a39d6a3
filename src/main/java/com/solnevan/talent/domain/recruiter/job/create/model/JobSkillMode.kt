/*
 * Defines three constants, UNKNOWN, PREFERENCE and SKILL, for a job's skill mode.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

enum class JobSkillMode {
    UNKNOWN,
    PREFERENCE,
    SKILL
}
