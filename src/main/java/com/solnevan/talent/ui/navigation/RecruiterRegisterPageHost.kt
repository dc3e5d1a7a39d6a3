/*
 * Builds a registration step destination that wires the shared registration ViewModel and
 * role-switch handling, so callers only supply the body through content. A role-switch result
 * navigates to the job-seeker main screen, and an error message is shown as a toast. Both paths
 * then call clearMessages.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.mine.ui.viewmodel.RoleSwitchViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 招聘者注册页面通用解包（Basic / Verify 共用）：统一处理 NavGraph 中
 * ViewModel 获取 / 导航 / switchResult 监听 / errorMessage 监听等样板代码。
 * 业务主体 UI 由调用方通过 [content] 插槽注入。
 */
fun NavGraphBuilder.recruiterRegisterPage(
    navController: NavHostController,
    route: String,
    appScope: CoroutineScope,
    clearTokens: suspend () -> Unit,
    content: @Composable (
        viewModel: RecruiterRegisterViewModel,
        onStepClick: (RegisterStep) -> Unit,
        onVerifyComplete: () -> Unit,
        onExit: () -> Unit,
        onSwitchToJobSeeker: () -> Unit
    ) -> Unit
) {
    composable(route) { entry ->
        // 注册流程的 ViewModel 挂在父级导航图上，各步骤共享
        val parentEntry = remember(entry) {
            // getBackStackEntry throws if this route is not on the back stack, so the page must be
            // reached inside the nested registration graph.
            navController.getBackStackEntry(Screen.RecruiterRegister.route)
        }
        // Scoping to the parent entry gives every step one shared instance that lives until the
        // registration graph is popped.
        val viewModel: RecruiterRegisterViewModel = hiltViewModel(parentEntry)
        // This one is scoped to the current destination, so each step page gets its own
        // role-switch state.
        val roleSwitchViewModel: RoleSwitchViewModel = hiltViewModel()
        val roleSwitchState by roleSwitchViewModel.state.collectAsState()

        // The effect restarts whenever switchResult changes, and the null check ignores the
        // initial and cleared states.
        LaunchedEffect(roleSwitchState.switchResult) {
            if (roleSwitchState.switchResult != null) {
                navigateOnce(navController, Screen.Main.createRoute(UserRole.JOB_SEEKER.value)) {
                    popUpTo(0) { inclusive = true }
                }
                roleSwitchViewModel.clearMessages()
            }
        }

        LaunchedEffect(roleSwitchState.errorMessage) {
            roleSwitchState.errorMessage?.let { message ->
                AppToast.show(message)
                roleSwitchViewModel.clearMessages()
            }
        }

        // The lambdas are positional and map to onStepClick, onVerifyComplete, onExit and
        // onSwitchToJobSeeker in that order.
        content(
            viewModel,
            { step ->
                navigateOnce(navController, Screen.RecruiterRegisterStep.createRoute(step.code)) {
                    // Keeping the parent entry keeps the shared ViewModel alive while earlier step
                    // pages above it are dropped.
                    popUpTo(Screen.RecruiterRegister.route) { inclusive = false }
                }
            },
            {
                // Navigation waits until refreshSessionThen invokes its callback.
                roleSwitchViewModel.refreshSessionThen {
                    navigateOnce(
                        navController,
                        Screen.Main.createRoute(UserRole.RECRUITER.value)
                    ) {
                        // Popping the registration graph inclusively removes it and releases the
                        // shared ViewModel.
                        popUpTo(Screen.RecruiterRegister.route) { inclusive = true }
                    }
                }
            },
            {
                // appScope outlives this destination, so token clearing and navigation finish even
                // after the page is disposed.
                appScope.launch {
                    clearTokens()
                    navigateOnce(navController, Screen.Main.createRoute(UserRole.JOB_SEEKER.value)) {
                        popUpTo(0) { inclusive = true }
                    }
                }
            },
            { roleSwitchViewModel.switchTo(UserRole.JOB_SEEKER) }
        )
    }
}
