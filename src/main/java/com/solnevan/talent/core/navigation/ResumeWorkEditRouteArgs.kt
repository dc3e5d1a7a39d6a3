package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 工作经历编辑页 */
@Serializable
data class ResumeWorkEditRouteArgs(
    @SerialName("work_id") val workId: Int = -1,
    val snapshot: ResumeWorkRouteSnapshot? = null,
)
