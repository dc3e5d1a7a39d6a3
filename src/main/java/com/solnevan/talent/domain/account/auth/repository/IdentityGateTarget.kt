package com.solnevan.talent.domain.account.auth.repository

import com.solnevan.talent.domain.account.auth.model.UserRole

/**
 * 认证入口拦截后的后续目标。
 *
 * [SeekerRegister] / [RecruiterRegister] 带 step 码,用字符串而非枚举表示。
 *
 * [Main] 带 [UserRole]。
 */
sealed interface IdentityGateTarget {
    /** 此目标是否允许进入主业务:只有 [Main] 放行。 */
    val permitsMainBusiness: Boolean get() = this is Main

    /** 目标对应的角色。 */
    val role: UserRole

    /** 需要用户选择身份,角色为 [UserRole.UNKNOWN]。 */
    data object IdentitySelection : IdentityGateTarget {
        override val role = UserRole.UNKNOWN
    }

    /** 求职者注册流程,[step] 为要进入的步骤码。 */
    data class SeekerRegister(
        val step: String,
    ) : IdentityGateTarget {
        /**
         * The role is fixed by the type, not by the step, and permitsMainBusiness stays false
         * here.
         */
        override val role = UserRole.JOB_SEEKER
    }

    /** 招聘者注册流程,[stepCode] 为要进入的步骤码。 */
    data class RecruiterRegister(
        val stepCode: String,
    ) : IdentityGateTarget {
        /**
         * This is named stepCode, unlike SeekerRegister.step, so reading the step needs a per-type
         * match.
         */
        override val role = UserRole.RECRUITER
    }

    /** 进入主业务,携带当前角色。 */
    data class Main(
        override val role: UserRole,
    ) : IdentityGateTarget
}
