/*
 * Holds one system skill's id and name from JSON, both nullable with null defaults.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobSystemSkill(
    @Json(name = "skill_id") val skillId: String? = null,
    @Json(name = "skill_name") val skillName: String? = null,
)
