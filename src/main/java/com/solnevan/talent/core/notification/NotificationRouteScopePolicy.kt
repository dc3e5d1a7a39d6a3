/*
 * Holds the rules used when opening a notification. Raw role strings are mapped to canonical role
 * names. Each check returns a user-facing reason when the notification must not open, or null when
 * it may.
 */
package com.solnevan.talent.core.notification

import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget

object NotificationRouteScopePolicy {
    fun normalizeRoleType(raw: String): String {
        return when (raw.trim()) {
            "job_seeker", "seeker", "1" -> "job_seeker"
            "recruiter", "2", "company" -> "recruiter"
            else -> ""
        }
    }

    fun accountMismatchReason(routeUserId: Int, currentUserId: Int): String? {
        // Both ids must be positive to compare, so an unknown id on either side never counts as a
        // mismatch.
        val mismatch = routeUserId > 0 && currentUserId > 0 && routeUserId != currentUserId
        return "通知所属账号与当前登录账号不一致".takeIf { mismatch }
    }

    fun identityGateBlockReason(target: IdentityGateTarget): String? =
        if (target.permitsMainBusiness) null
        else "请先完成注册认证，再查看消息通知"

    fun companyMismatchReason(
        route: NotificationRoute,
        currentUserType: Int,
        currentEntityId: Int
    ): String? {
        // The expected company is company_id, or else entity_id for recruiter-role notifications.
        // Only a current user type of 2 is checked against it.
        val expectedCompanyId = when {
            route.companyId > 0 -> route.companyId
            normalizeRoleType(route.entityType) == "recruiter" && route.entityId > 0 -> route.entityId
            else -> 0
        }
        val mismatch = expectedCompanyId > 0 &&
            currentUserType == 2 &&
            currentEntityId != expectedCompanyId
        return "通知所属企业不是当前企业，请先切换企业后再打开".takeIf { mismatch }
    }
}
