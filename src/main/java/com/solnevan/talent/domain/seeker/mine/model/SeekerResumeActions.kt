package com.solnevan.talent.domain.seeker.mine.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 求职我的页简历操作：刷新 / 优化 / 置顶。 */
@JsonClass(generateAdapter = true)
data class SeekerResumeActions(
    /** 刷新按钮。 */
    @Json(name = "refresh") val refresh: SemanticAction? = null,
    /** 简历优化入口。 */
    @Json(name = "optimize") val optimize: SemanticAction? = null,
    /** 置顶入口。 */
    @Json(name = "top") val top: SemanticAction? = null,
)
