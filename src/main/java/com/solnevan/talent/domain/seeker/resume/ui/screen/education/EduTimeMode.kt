package com.solnevan.talent.domain.seeker.resume.ui.screen.education

/** 教育经历时间选择模式：开始时间 / 结束时间。 */
enum class EduTimeMode { START, END }
