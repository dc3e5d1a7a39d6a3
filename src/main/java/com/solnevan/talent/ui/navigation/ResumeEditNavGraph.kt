/*
 * Registers every resume-editing route into the caller's graph by delegating in turn to five
 * topic-specific graph builders that share one navController.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

/**
 * 简历编辑子导航图聚合入口。
 * 具体子页面按主题拆分到独立文件，这里负责统一注册。
 */
internal fun NavGraphBuilder.resumeEditGraph(navController: NavHostController) {
    resumeHomeGraph(navController)
    resumeProfileGraph(navController)
    resumeWorkGraph(navController)
    resumeIntentionGraph(navController)
    resumeExtraGraph(navController)
}
