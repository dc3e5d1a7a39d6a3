/*
 * Holds the user id, role and entity id an IM connection belongs to. The access policy compares
 * this data class by equality against the admitted scope.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.core.storage.TokenManager

data class ImConnectionIdentityScope(
    val userId: Int,
    val roleType: String,
    val entityId: Int,
) {
    val entityType: String get() = roleType

    /**
     * Checks run in order, so a non-positive userId is reported first. Only recruiters need a
     * positive entityId.
     */
    fun invalidReason(): String? = when {
        userId <= 0 -> "IM 身份未就绪"
        roleType != ROLE_JOB_SEEKER && roleType != ROLE_RECRUITER -> "IM 业务身份未就绪"
        roleType == ROLE_RECRUITER && entityId <= 0 -> "IM 企业身份未就绪"
        else -> null
    }

    companion object {
        const val ROLE_JOB_SEEKER: String = "job_seeker"
        const val ROLE_RECRUITER: String = "recruiter"

        fun current(tokenManager: TokenManager): ImConnectionIdentityScope {
            val roleType = tokenManager.getRoleType()
            // Non-recruiters get entity 0, so their scopes compare equal whatever entity id is
            // stored.
            return ImConnectionIdentityScope(
                userId = tokenManager.getUserId(),
                roleType = roleType,
                entityId = if (roleType == ROLE_RECRUITER) tokenManager.getEntityId() else 0,
            )
        }
    }
}
