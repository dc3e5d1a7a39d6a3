/*
 * Registers the navigation destinations for the recruiter registration steps and for the
 * company-management entry reached from settings. The four step routes go through the shared
 * recruiterRegisterPage helper. It hands each content lambda a view model and callbacks for step
 * changes, app restart, logout and switching to job seeker. The settings destination builds those
 * same callbacks itself around its own view models. The company intro editor reads its view model
 * from the RecruiterRegister back stack entry, so it can only be opened while that entry is on the
 * stack.
 */
package com.solnevan.talent.ui.navigation

import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.mine.ui.viewmodel.RoleSwitchViewModel
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterCompanyIntroEditScreen
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterCompanyBasicPage
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterCompanyManagePage
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 企业用户注册流程：个人信息 -> 公司选择 -> 公司管理 / 公司基础 -> 公司简介，以及设置中的公司管理入口。
 */
fun NavGraphBuilder.recruiterRegisterBasicGraph(
    navController: NavHostController,
    appScope: CoroutineScope,
    clearTokens: suspend () -> Unit
) {
    // The profile and company-select steps pass prebuilt content lambdas straight to the helper,
    // with no extra wiring here.
    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterProfile.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = ComposableSingletonsRecruiterRegisterBasicNavGraph.lambda_1
    )
    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterCompanySelect.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = ComposableSingletonsRecruiterRegisterBasicNavGraph.lambda_2
    )
    // The manage step forwards the helper's callbacks to the page. Leaving a company opens
    // CompanyLeave, built from the item's id, name and isCurrent flag.
    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterCompanyManage.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = { viewModel, onStepChange, onRestartApp, onLogout, onSwitchToJobSeeker ->
            RecruiterRegisterCompanyManagePage(
                viewModel = viewModel,
                onStepChange = onStepChange,
                onDone = onRestartApp,
                onExit = onLogout,
                onSwitchIdentity = onSwitchToJobSeeker,
                onExitCompany = { item ->
                    navigateOnce(
                        navController,
                        Screen.CompanyLeave.createRoute(
                            companyId = item.companyId,
                            companyName = item.companyName,
                            isCurrent = item.isCurrent
                        )
                    )
                }
            )
        }
    )
    // The basic step adds one callback of its own, which opens the intro editor on top of this
    // page.
    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterCompanyBasic.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = { viewModel, onStepChange, onRestartApp, onLogout, onSwitchToJobSeeker ->
            RecruiterRegisterCompanyBasicPage(
                viewModel = viewModel,
                onStepChange = onStepChange,
                onCompanyIntroClick = { navigateOnce(navController, Screen.RecruiterRegisterCompanyIntro.route) },
                onDone = onRestartApp,
                onExit = onLogout,
                onSwitchIdentity = onSwitchToJobSeeker
            )
        }
    )
    // The settings entry wires its callbacks by hand instead of using recruiterRegisterPage. When
    // the route omits skip_register_state, that argument defaults to false.
    composable(
        route = Screen.SettingsCompanyManage.route,
        arguments = listOf(
            navArgument("skip_register_state") {
                type = NavType.BoolType
                defaultValue = false
            }
        )
    ) {
        val context = LocalContext.current
        val activity = LocalActivity.current
        // hiltViewModel() with no owner scopes both view models to this destination's own back
        // stack entry.
        val viewModel: RecruiterRegisterViewModel = hiltViewModel()
        val roleSwitchViewModel: RoleSwitchViewModel = hiltViewModel()
        val roleSwitchUiState by roleSwitchViewModel.state.collectAsState()
        val errorMessage = roleSwitchUiState.errorMessage

        // The effect is keyed on switchResult, so it runs when a role switch finishes. The result
        // is consumed before navigating, and popUpTo(0) with inclusive = true empties the whole
        // back stack. The route chosen by identityGateTargetRoute therefore becomes the only
        // entry.
        LaunchedEffect(roleSwitchUiState.switchResult) {
            val target = roleSwitchUiState.switchResult ?: return@LaunchedEffect
            roleSwitchViewModel.consumeSwitchResult()
            navigateOnce(navController, identityGateTargetRoute(target)) { popUpTo(0) { inclusive = true } }
        }

        LaunchedEffect(errorMessage) {
            if (!errorMessage.isNullOrBlank()) {
                // Non-blank errors are shown, then cleared; resetting to null lets a later
                // identical message change the key and fire again.
                AppToast.show(errorMessage)
                roleSwitchViewModel.consumeError()
            }
        }

        // Tell the view model once that the manage page was opened from settings.
        LaunchedEffect(Unit) {
            viewModel.openCompanyManageFromSettings()
        }

        RecruiterRegisterCompanyManagePage(
            viewModel = viewModel,
            onStepChange = { step -> navigateOnce(navController, Screen.RecruiterRegisterStep.createRoute(step.code)) {
                popUpTo(Screen.RecruiterRegister.route) { inclusive = false }
            } },
            onDone = {
                val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                if (activity != null && launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launchIntent)
                    activity.finish()
                }
            },
            onExit = {
                appScope.launch {
                    clearTokens()
                    navigateOnce(navController, Screen.Main.createRoute(UserRole.JOB_SEEKER.value)) { popUpTo(0) { inclusive = true } }
                }
            },
            onSwitchIdentity = {
                roleSwitchViewModel.switchTo(UserRole.JOB_SEEKER)
            },
            onExitCompany = { item ->
                navigateOnce(
                    navController,
                    Screen.CompanyLeave.createRoute(
                        companyId = item.companyId,
                        companyName = item.companyName,
                        isCurrent = item.isCurrent
                    )
                )
            },
            onBack = { navController.popBackStack() }
        )
    }
    composable(route = Screen.RecruiterRegisterCompanyIntro.route) { backStackEntry ->
        val parentEntry = remember(backStackEntry) {
            navController.getBackStackEntry(Screen.RecruiterRegister.route)
        }
        // Passing parentEntry makes the editor use the RecruiterRegisterViewModel stored on the
        // RecruiterRegister entry rather than a new instance scoped to this route.
        val parentViewModel = hiltViewModel<RecruiterRegisterViewModel>(parentEntry)
        RecruiterCompanyIntroEditScreen(
            viewModel = parentViewModel,
            onBack = { navController.popBackStack() }
        )
    }
}
