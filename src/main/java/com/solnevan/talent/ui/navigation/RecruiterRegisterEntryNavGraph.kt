/*
 * Registers the two recruiter registration routes, each showing only a blank page-colored box
 * while a launched effect decides where to go. The entry route reads its entry mode and passes it
 * to a registration ViewModel scoped to the RecruiterRegister graph. Once registration is ready,
 * it moves to the step route and removes itself. The step route parses and clamps its step code,
 * then either reopens itself with the clamped code or shows a toast and pops back.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterEntryMode
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.clampToRestoreStep
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.recruiterRegisterStepFromCode
import com.solnevan.talent.ui.theme.AppColor

fun NavGraphBuilder.recruiterRegisterEntryGraph(
    navController: NavHostController,
) {
    composable(
        route = Screen.RecruiterRegisterEntry.route,
        arguments = listOf(
            navArgument("entry_mode") {
                type = NavType.StringType
                defaultValue = RecruiterRegisterEntryMode.REGISTRATION.routeValue
            }
        )
    ) { backStackEntry ->
        // 招聘者注册子导航图：ViewModel 绑定到真正的 RecruiterRegister 图
        val registerGraphRoute = Screen.RecruiterRegister.route
        // Keyed on backStackEntry, so the graph lookup runs once per entry; getBackStackEntry
        // throws if the RecruiterRegister route is not on the back stack.
        val registerGraphEntry = remember(backStackEntry) {
            navController.getBackStackEntry(registerGraphRoute)
        }
        // Scoping to the graph entry lets this ViewModel outlive the entry screen, which this
        // composable later pops.
        val registerViewModel: RecruiterRegisterViewModel =
            hiltViewModel(registerGraphEntry)
        val entryMode = RecruiterRegisterEntryMode.fromRoute(
            backStackEntry.arguments?.getString("entry_mode")
        )
        // Restarts whenever the mode, readiness or route step changes, so the mode is reapplied
        // and the latest step goes into the route.
        LaunchedEffect(entryMode, registerViewModel.flow.registrationReady, registerViewModel.flow.routeStep) {
            registerViewModel.setEntryMode(entryMode)
            if (registerViewModel.flow.registrationReady) {
                navigateOnce(navController, Screen.RecruiterRegisterStep.createRoute(registerViewModel.flow.routeStep.code)) {
                    // The inclusive pop drops the blank entry screen, so Back does not land on it.
                    popUpTo(Screen.RecruiterRegisterEntry.route) { inclusive = true }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgPage)
        )
    }

    composable(
        route = Screen.RecruiterRegisterStep.route,
        arguments = listOf(
            navArgument("step_code") {
                type = NavType.StringType
            }
        )
    ) { backStackEntry ->
        val requestedStep = recruiterRegisterStepFromCode(backStackEntry.arguments?.getString("step_code"))
        // A null parse result skips clamping and stays null.
        val safeStep = requestedStep?.clampToRestoreStep()
        LaunchedEffect(safeStep) {
            if (safeStep == null) {
                AppToast.show("招聘者注册状态无效，请重新进入")
                navController.popBackStack()
            } else {
                navigateOnce(navController, Screen.RecruiterRegisterStep.createRoute(safeStep.code)) {
                    popUpTo(Screen.RecruiterRegisterStep.route) { inclusive = true }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgPage)
        )
    }
}
