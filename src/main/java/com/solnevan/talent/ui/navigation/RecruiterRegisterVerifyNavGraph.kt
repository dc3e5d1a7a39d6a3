/*
 * Registers the recruiter verification flow's routes, from choosing a verification method through
 * each verification step to the result page, into the caller's navigation graph. Every route goes
 * through recruiterRegisterPage with the same navController, appScope and clearTokens. That helper
 * hands each page a view model and step-change, done, exit and identity-switch callbacks. Three
 * routes also build extra navigation callbacks here and remember them against the objects they
 * capture; the other routes pass ready-made content.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.mine.ui.viewmodel.RoleSwitchViewModel
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterIdentityPage
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterVerifyOptionsPage
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterVerifyResultPage
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterEntryMode
import kotlinx.coroutines.CoroutineScope

/**
 * 招聘方入驻（认证主线）子导航图。
 * 负责“选择认证方式 -> 各认证步骤 -> 认证结果页”的完整流程。
 */
internal fun NavGraphBuilder.recruiterRegisterVerifyGraph(
    navController: NavHostController,
    appScope: CoroutineScope,
    clearTokens: suspend () -> Unit
) {
    // The options page gets a back action only when the flow was entered in DEFERRED_VERIFICATION
    // mode; in any other mode null is passed instead.
    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterVerifyOptions.route,
        appScope = appScope,
        clearTokens = clearTokens
    ) { viewModel, onStepChange, onDone, onExit, onSwitchIdentity ->
        val deferredBackAction = if (viewModel.flow.entryMode == RecruiterRegisterEntryMode.DEFERRED_VERIFICATION) {
            // Remembering this keyed on navController keeps one lambda instance across
            // recompositions and rebuilds it only if the controller changes.
            remember<() -> Unit>(navController) {
                {
                    // This simply pops back to whatever destination sits below the options page on
                    // the back stack.
                    navController.popBackStack()
                }
            }
        } else {
            null
        }
        RecruiterRegisterVerifyOptionsPage(
            viewModel,
            onStepChange,
            onDone,
            onExit,
            onSwitchIdentity,
            deferredBackAction
        )
    }

    // This route and the other routes without a trailing lambda need no extra callbacks, so they
    // pass a content lambda directly.
    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterLicenseUpload.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = ComposableSingletonsRecruiterRegisterVerifyNavGraph.lambda_1
    )

    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterIdentity.route,
        appScope = appScope,
        clearTokens = clearTokens
    ) { viewModel, onStepChange, onDone, onExit, onSwitchIdentity ->
        val roleSwitchViewModel: RoleSwitchViewModel = hiltViewModel()
        // The lambda captures both roleSwitchViewModel and navController, so both are remember
        // keys; a new instance of either produces a fresh callback.
        val onViewReviewResult = remember<() -> Unit>(roleSwitchViewModel, navController) {
            {
                // 刷新会话后进入招聘方主页，并直接打开发布职位页
                roleSwitchViewModel.refreshSessionThen {
                    // The recruiter main screen is opened only after the session refresh
                    // completes, and popUpTo with inclusive removes the entire registration flow,
                    // so Back from Main cannot return into it.
                    navController.navigateOnce(Screen.Main.createRoute(UserRole.RECRUITER.value)) {
                        popUpTo(Screen.RecruiterRegister.route) { inclusive = true }
                    }
                    // This must run after the Main navigation so that CreateJob stacks on top of
                    // the recruiter main screen, and Back from it lands on Main.
                    navController.navigateOnce(Screen.CreateJob.createRoute())
                }
            }
        }
        RecruiterRegisterIdentityPage(
            viewModel,
            onStepChange,
            onDone,
            onExit,
            onSwitchIdentity,
            onViewReviewResult
        )
    }

    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterPersonIdentity.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = ComposableSingletonsRecruiterRegisterVerifyNavGraph.lambda_2
    )

    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterEmploymentCert.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = ComposableSingletonsRecruiterRegisterVerifyNavGraph.lambda_3
    )

    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterColleagueAssist.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = ComposableSingletonsRecruiterRegisterVerifyNavGraph.lambda_4
    )

    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterColleagueConfirm.route,
        appScope = appScope,
        clearTokens = clearTokens,
        content = ComposableSingletonsRecruiterRegisterVerifyNavGraph.lambda_5
    )

    recruiterRegisterPage(
        navController = navController,
        route = Screen.RecruiterRegisterVerifyResult.route,
        appScope = appScope,
        clearTokens = clearTokens
    ) { viewModel, onStepChange, onDone, onExit, onSwitchIdentity ->
        val onGoCreateJob = remember<() -> Unit>(navController) {
            {
                // Unlike the identity page's path, this goes straight to CreateJob with no Main
                // screen beneath it, while still clearing the registration flow from the back
                // stack.
                navController.navigateOnce(Screen.CreateJob.createRoute()) {
                    popUpTo(Screen.RecruiterRegister.route) { inclusive = true }
                }
            }
        }
        // onGoCreateJob fills the page's last callback slot, after the five callbacks that
        // recruiterRegisterPage supplies.
        RecruiterRegisterVerifyResultPage(
            viewModel,
            onStepChange,
            onDone,
            onExit,
            onSwitchIdentity,
            onGoCreateJob
        )
    }
}
