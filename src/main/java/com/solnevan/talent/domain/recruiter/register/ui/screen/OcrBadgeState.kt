package com.solnevan.talent.domain.recruiter.register.ui.screen

/** 营业执照 AI 解析结果角标 */
enum class OcrBadgeState { None, Ok, Fail }
