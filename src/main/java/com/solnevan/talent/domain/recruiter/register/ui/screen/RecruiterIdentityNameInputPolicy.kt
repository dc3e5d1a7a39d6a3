package com.solnevan.talent.domain.recruiter.register.ui.screen

/** 经理证件上传：展示文案与手输/只读策略。 */
data class RecruiterIdentityNameInputPolicy(
    val label: String,
    val placeholder: String,
    val readOnly: Boolean,
)
