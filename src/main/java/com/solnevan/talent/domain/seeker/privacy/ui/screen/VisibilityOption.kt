package com.solnevan.talent.domain.seeker.privacy.ui.screen

/** 可见性模式选项（纯 Kotlin data class，非 UI 组件） */
internal data class VisibilityOption(val mode: Int, val label: String, val desc: String)
