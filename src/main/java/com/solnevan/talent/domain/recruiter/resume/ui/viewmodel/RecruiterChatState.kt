package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

// ═══════════════════════════════════════════════════════════════
// ① RecruiterChatState — 页面状态。
// ═══════════════════════════════════════════════════════════════

/** 求职者卡片页本地状态：会话创建进行中标记、弹窗与选择岗位弹窗状态。 */
data class RecruiterChatState(
    val isCreating: Boolean = false,
    val dialog: SeekerResumeDialog? = null,
    val jobSelection: SeekerResumeJobSelection? = null,
)
