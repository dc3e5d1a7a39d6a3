/*
 * Identifiers for menu-row actions, grouped by feature area. The 20 values are distinct lowercase
 * snake_case strings. As const val they are inlined into callers at compile time, so a changed
 * value reaches only code compiled against it.
 */
package com.solnevan.talent.domain.common.mine.model

/** 客户端本地配置的菜单行动作标识。 */
object ClientMenuActionTypes {
    const val UNKNOWN = "unknown"

    // 简历工具
    const val QUICK_REPLY = "quick_reply"
    const val AUTO_REPLY = "auto_reply"
    const val RESUME_SCORE = "resume_score"
    const val PRACTICE_BANK = "practice_bank"
    const val TRANSFER_MANAGEMENT = "transfer_management"
    const val DELIVERY_HISTORY = "delivery_history"

    // 收藏
    const val SEEKER_FAVORITES = "seeker_favorites"

    // 招聘功能
    const val INTERVIEW_MANAGEMENT = "interview_management"
    const val JOB_MANAGEMENT = "job_management"
    const val RECEIVED_RESUMES = "received_resumes"

    // 零工
    const val GIG_MINE_SHIFTS = "gig_mine_shifts"
    const val GIG_MY_ACCEPTS = "gig_my_accepts"

    // 企业认证
    const val COMPANY_CERTIFICATION = "company_certification"

    // 其他
    const val FEEDBACK = "feedback"
    const val HELP_CENTER = "help_center"
    const val ADDRESS_MANAGEMENT = "address_management"
    /**
     * COMPANY_INFO and COMPANY_MEMBERS sit in the miscellaneous group, not beside
     * COMPANY_CERTIFICATION.
     */
    const val COMPANY_INFO = "company_info"
    const val COMPANY_MEMBERS = "company_members"

    // 个人认证
    const val PERSONAL_CERTIFICATION = "personal_certification"
}
