/*
 * Holds the home intention tab payload: the full and visible tab item lists plus four Int
 * settings, each with a default that the adapter applies when its JSON key is absent.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeIntentionTabsData(
    @Json(name = "list")                val list: List<HomeIntentionTabItem> = emptyList(),
    @Json(name = "visible_list")        val visibleList: List<HomeIntentionTabItem> = emptyList(),
    @Json(name = "display_limit")       val displayLimit: Int = 5,
    @Json(name = "show_more")           val showMore: Int = 0,
    @Json(name = "more_count")          val moreCount: Int = 0,
    @Json(name = "has_user_intention")  val hasUserIntention: Int = 0,
)
