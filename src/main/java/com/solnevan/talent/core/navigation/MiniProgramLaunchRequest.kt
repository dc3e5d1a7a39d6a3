package com.solnevan.talent.core.navigation

import com.solnevan.talent.domain.common.action.SemanticAction

/**
 * 跳转请求：小程序 target + 失败时回退的 action。
 */
data class MiniProgramLaunchRequest(
    val target: MiniProgramLauncher.Target,
    val fallback: SemanticAction? = null,
)
