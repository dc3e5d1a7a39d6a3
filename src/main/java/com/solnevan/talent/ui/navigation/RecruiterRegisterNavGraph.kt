/*
 * Nests the recruiter registration destinations under one parent route whose start page is the
 * entry step, so every step shares that parent's back-stack entry.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.navigation
import kotlinx.coroutines.CoroutineScope

/**
 * 招聘者完善资料流程：RecruiterRegister 路由下嵌套的 Entry/Basic/Verify 三步，起始页为 Entry。
 */
fun NavGraphBuilder.recruiterRegisterGraph(
    navController: NavHostController,
    appScope: CoroutineScope,
    clearTokens: suspend () -> Unit
) {
    // The parent route given here is what the page host resolves with getBackStackEntry to scope
    // the shared ViewModel.
    navigation(
        startDestination = Screen.RecruiterRegisterEntry.route,
        route = Screen.RecruiterRegister.route
    ) {
        recruiterRegisterEntryGraph(navController)
        recruiterRegisterBasicGraph(navController, appScope, clearTokens)
        recruiterRegisterVerifyGraph(navController, appScope, clearTokens)
    }
}
