package com.solnevan.talent.domain.seeker.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 我的页数据看板。 */
@JsonClass(generateAdapter = true)
data class SeekerStats(
    /** 简历被浏览次数。 */
    @Json(name = "view_count") val viewCount: Int = 0,
    /** 投递数。 */
    @Json(name = "apply_count") val applyCount: Int = 0,
    /** 收藏数。 */
    @Json(name = "favorite_count") val favoriteCount: Int = 0,
    /** 面试数。 */
    @Json(name = "interview_count") val interviewCount: Int = 0,
    /** 面试总数。 */
    @Json(name = "interview_total") val interviewTotal: Int = 0,
)
