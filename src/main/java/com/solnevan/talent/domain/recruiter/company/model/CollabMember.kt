/*
 * Moshi-mapped data class for one team member as the server sends it, with display getters for
 * name, role and join date computed on every read.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.solnevan.talent.core.util.DateFormatter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 单个成员
@JsonClass(generateAdapter = true)
data class CollabMember(
    @param:Json(name = "member_id") val memberId: Int = 0,
    @param:Json(name = "user_id") val userId: Int = 0,
    @param:Json(name = "real_name") val realName: String? = null,
    @param:Json(name = "avatar") val avatar: String? = null,
    @param:Json(name = "member_role") val memberRole: Int? = null,
    @param:Json(name = "mobile") val mobile: String? = null,
    @param:Json(name = "join_time") val joinTime: Long? = null,      // 秒级时间戳
    @param:Json(name = "is_creator") val isCreator: Int? = null,    // 1=创建者
    @param:Json(name = "is_manager") val isManagerRaw: Int? = null,
    @param:Json(name = "verified") val verified: Int? = null
) {
    /** 显示名称：real_name，为空时返回空串 */
    val displayName: String
        get() = realName ?: ""

    /** 显示角色文本 */
    val displayRole: String
        get() = when {
            // Creators count as managers, so is_creator 1 shows 管理员 even when is_manager is 0 or
            // null.
            isManager -> "管理员"
            else -> "成员"
        }

    /** 是否为管理员（基于 is_creator 或 is_manager） */
    val isManager: Boolean get() = isCreator == 1 || isManagerRaw == 1

    /** 加入时间文本（秒级时间戳转 yyyy-MM-dd） */
    val displayDate: String
        get() = formatJoinDate()

    private fun formatJoinDate(): String {
        // A missing timestamp yields an empty string rather than a formatted date.
        val time = joinTime ?: return ""
        // Zero or negative seconds are also treated as unset, so no epoch date is shown.
        if (time <= 0) return ""
        // joinTime holds seconds, so it goes to the seconds-based formatter.
        return DateFormatter.formatSeconds("yyyy-MM-dd", time)
    }
}
