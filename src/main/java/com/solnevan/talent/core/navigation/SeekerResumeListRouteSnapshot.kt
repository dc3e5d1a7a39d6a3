/*
 * Holds one seeker's resume summary as kotlinx-serializable data, and SerialName maps each
 * multi-word property to a snake_case JSON key.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string, an empty tag list, or
 * zero for gender and age.
 */
@Serializable
data class SeekerResumeListRouteSnapshot(
    val name: String = "",
    @SerialName("avatar_url")
    val avatarUrl: String = "",
    @SerialName("job_status_text")
    val jobStatusText: String = "",
    @SerialName("meta_text")
    val metaText: String = "",
    @SerialName("intention_text")
    val intentionText: String = "",
    @SerialName("city_name")
    val cityName: String = "",
    @SerialName("recent_work_text")
    val recentWorkText: String = "",
    @SerialName("self_intro")
    val selfIntro: String = "",
    @SerialName("skill_tags")
    val skillTags: List<String> = emptyList(),
    val gender: Int = 0,
    val age: Int = 0
)
