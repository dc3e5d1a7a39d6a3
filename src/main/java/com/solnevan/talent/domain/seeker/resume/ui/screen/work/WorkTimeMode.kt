package com.solnevan.talent.domain.seeker.resume.ui.screen.work

/** 工作时间选择器的模式：入职年月或离职年月（离职可选"至今"）。 */
enum class WorkTimeMode { START, END }
