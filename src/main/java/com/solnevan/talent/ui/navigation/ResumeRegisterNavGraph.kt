/*
 * Builds the nested resume registration graph, where every destination gets the same
 * ResumeRegisterViewModel by scoping it to the graph's own back stack entry. Screens follow the
 * view model rather than each other: once registrationReady is true, each step destination
 * compares state.step with its own step and, if they differ, navigates to the generic step route
 * and trims the stack down to the graph root. City and job category pickers are opened with a
 * result key, and their answers arrive in the calling entry's SavedStateHandle, where they are
 * read as state and cleared after the page uses them. Leaving the flow either switches the user's
 * role or clears tokens, and then rebuilds the back stack from the main route.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.solnevan.talent.core.navigation.JobCategorySelectRouteArgs
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.mine.ui.viewmodel.RoleSwitchViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.RegisterStep
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterBasicPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterCustomJobPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterExitSheet
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterJobPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterViewModel
import com.solnevan.talent.ui.theme.AppColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Registers the graph under Screen.ResumeRegister.route. The caller supplies appScope and
 * clearTokens so that logging out can outlive the screen that starts it.
 */
fun NavGraphBuilder.resumeRegisterGraph(
    navController: NavHostController,
    appScope: CoroutineScope,
    clearTokens: suspend () -> Unit
) {
    // Entering the graph always lands on the blank entry destination, which waits until the view
    // model knows which step to resume.
    navigation(
        route = Screen.ResumeRegister.route,
        startDestination = Screen.ResumeRegisterEntry.route
    ) {
        composable(Screen.ResumeRegisterEntry.route) { entry ->
            val parent = remember(entry) {
                // The parent graph entry sits below this destination on the back stack, so the
                // lookup succeeds here. Keying on entry repeats the lookup only when this
                // destination gets a new back stack entry.
                navController.getBackStackEntry(Screen.ResumeRegister.route)
            }
            // Passing the graph entry as owner makes this the same view model instance every step
            // destination uses, so answers persist across steps.
            val vm: ResumeRegisterViewModel = hiltViewModel(parent)
            val state by vm.state.collectAsState()
            // This runs again whenever readiness or the step changes. Before registrationReady
            // becomes true it does nothing, and the page stays blank.
            LaunchedEffect(state.registrationReady, state.step) {
                if (state.registrationReady) {
                    navigateOnce(navController, Screen.ResumeRegisterStep.createRoute(state.step.code)) {
                        // Popping the entry destination inclusively means back from the first real
                        // step never returns to this empty placeholder.
                        popUpTo(Screen.ResumeRegisterEntry.route) { inclusive = true }
                    }
                }
            }
            // This is only a page-coloured backdrop shown while the view model loads. It has no
            // controls.
            Box(Modifier.fillMaxSize().background(AppColor.bgPage))
        }

        // The basic step adds role switching and an exit sheet on top of the shared step wiring,
        // so back opens the sheet instead of popping.
        resumeRegisterStepDestination(Screen.ResumeRegisterBasic.route, RegisterStep.Basic, navController) { vm, entry, actions ->
            val roleSwitchVm: RoleSwitchViewModel = hiltViewModel()
            val roleSwitchState by roleSwitchVm.state.collectAsState()
            val exitSheetVisible = remember { mutableStateOf(false) }
            LaunchedEffect(roleSwitchState.switchResult) {
                // A null result means nothing to handle. The result is consumed before navigating,
                // so a later recomposition or re-run cannot act on the same switch twice.
                val switchResult = roleSwitchState.switchResult ?: return@LaunchedEffect
                roleSwitchVm.consumeSwitchResult()
                val targetRoute = identityGateTargetRoute(switchResult)
                navigateOnce(navController, targetRoute) {
                    // The target route comes from identityGateTargetRoute. Popping to 0
                    // inclusively removes the whole registration flow, so back cannot return into
                    // it after the role changes.
                    popUpTo(0) { inclusive = true }
                }
            }
            // Each error message is shown once and then consumed, so a re-run of the effect does
            // not repeat the toast.
            LaunchedEffect(roleSwitchState.errorMessage) {
                val msg = roleSwitchState.errorMessage ?: return@LaunchedEffect
                AppToast.show(msg)
                roleSwitchVm.consumeError()
            }
            // Reads the picker answers stored on this step's own entry. The live city values feed
            // the page until onLiveCityConsumed clears them.
            val results = rememberRegisterSelectionResults(entry)
            ResumeRegisterBasicPage(
                viewModel = vm,
                onBack = remember { { exitSheetVisible.value = true } },
                onPickLiveCity = actions.onPickLiveCity(results.liveCityId.orEmpty()),
                liveProvince = results.liveCityId,
                liveCity = results.liveCityName,
                liveDistrict = results.liveProvinceId,
                onLiveCityConsumed = remember(entry) { { clearLiveCityResult(entry) } }
            )
            // The sheet's visibility is local UI state, so it resets whenever this destination
            // leaves composition.
            ResumeRegisterExitSheet(
                visible = exitSheetVisible.value,
                onDismiss = remember { { exitSheetVisible.value = false } },
                onSwitchIdentity = remember(roleSwitchVm) {
                    {
                        exitSheetVisible.value = false
                        // The sheet is closed before the switch starts. The resulting switchResult
                        // is then handled by the effect above.
                        roleSwitchVm.switchTo(UserRole.RECRUITER)
                    }
                },
                onExit = remember(navController, appScope, clearTokens) {
                    {
                        exitSheetVisible.value = false
                        // Launching in appScope rather than a composition scope lets token
                        // clearing and navigation finish even if this destination is disposed.
                        appScope.launch {
                            // Tokens are cleared before navigating, so the main route is built
                            // after the session data is gone.
                            clearTokens()
                            navigateOnce(navController, Screen.Main.createRoute(UserRole.JOB_SEEKER.value)) {
                                popUpTo(0) { inclusive = true }
                            }
                        }
                    }
                }
            )
        }
        // The identity step passes the live city picker results as empty strings instead of nulls.
        // It clears them through the same helper as the basic step.
        resumeRegisterStepDestination(Screen.ResumeRegisterIdentity.route, RegisterStep.Identity, navController) { vm, entry, actions ->
            val results = rememberRegisterSelectionResults(entry)
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.IdentityPage(
                vm,
                onPickLiveCity = actions.onPickLiveCity(results.liveCityId.orEmpty()),
                liveCityId = results.liveCityId.orEmpty(),
                liveCityName = results.liveCityName.orEmpty(),
                liveProvinceId = results.liveProvinceId.orEmpty(),
                onLiveCityConsumed = remember(entry) { { clearLiveCityResult(entry) } }
            )
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterWorkStart.route, RegisterStep.WorkStart, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.WorkStartPage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterJob.route, RegisterStep.Job, navController) { vm, _, actions ->
            val onOpenCustomJob = remember(navController) { { navigateOnce(navController, Screen.ResumeRegisterCustomJob.route) } }
            ResumeRegisterJobPage(vm, onBack = actions.onBack, onOpenCustomJob = onOpenCustomJob)
        }
        // The custom job page is a plain composable, not a step destination, because the view
        // model still reports Job while it is shown.
        composable(Screen.ResumeRegisterCustomJob.route) { entry ->
            val parent = remember(entry) {
                navController.getBackStackEntry(Screen.ResumeRegister.route)
            }
            val vm: ResumeRegisterViewModel = hiltViewModel(parent)
            val state by vm.state.collectAsState()
            LaunchedEffect(state.registrationReady, state.step) {
                // This page belongs to the Job step, so it stays put while the step is Job. It
                // only redirects once, for example, selectCustomWorkJob moves the view model on to
                // another step.
                if (state.registrationReady && state.step != RegisterStep.Job) {
                    navigateOnce(navController, Screen.ResumeRegisterStep.createRoute(state.step.code)) {
                        // Non-inclusive popping keeps the graph root and removes every step page
                        // above it. After the redirect, only the new step page is left on the
                        // stack.
                        popUpTo(Screen.ResumeRegister.route) { inclusive = false }
                    }
                }
            }
            ResumeRegisterCustomJobPage(
                isSubmitting = state.loading,
                onBack = remember(navController) { { navController.popBackStack() } },
                onConfirm = remember(vm) { vm::selectCustomWorkJob }
            )
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterCompany.route, RegisterStep.Company, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.CompanyPage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterWorkTime.route, RegisterStep.WorkTime, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.WorkTimePage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterSkills.route, RegisterStep.Skills, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.SkillsPage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterWorkContent.route, RegisterStep.WorkContent, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.WorkContentPage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterEduDegree.route, RegisterStep.EduDegree, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.DegreePage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterEduSchool.route, RegisterStep.EduSchool, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.SchoolPage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterEduMajor.route, RegisterStep.EduMajor, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.MajorPage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterEduTime.route, RegisterStep.EduTime, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.EduTimePage(vm)
        }
        // The intention step uses two pickers, one for a city and one for job categories. Each has
        // its own clear callback, so clearing one leaves the other selection in place.
        resumeRegisterStepDestination(Screen.ResumeRegisterIntention.route, RegisterStep.Intention, navController) { vm, entry, actions ->
            val results = rememberRegisterSelectionResults(entry)
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.IntentionPage(
                viewModel = vm,
                cityId = results.intentionCityId,
                cityName = results.intentionCityName,
                onAddressClick = actions.onPickIntentionCity,
                onClearCity = remember(entry) { { clearIntentionCityResult(entry) } },
                jobCategoryIdsCsv = results.intentionJobIds,
                jobCategoryNamesCsv = results.intentionJobNames,
                onJobCategoryClick = actions.onPickIntentionJob,
                onClearJobs = remember(entry) { { clearIntentionJobResult(entry) } }
            )
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterSalary.route, RegisterStep.Salary, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.SalaryPage(vm)
        }
        resumeRegisterStepDestination(Screen.ResumeRegisterAdvantage.route, RegisterStep.Advantage, navController) { vm, _, _ ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.AdvantagePage(vm)
        }
        // The final step hands over onDone to leave the flow and onPreviewMedia to open uploaded
        // media.
        resumeRegisterStepDestination(Screen.ResumeRegisterAvatar.route, RegisterStep.Avatar, navController) { vm, _, actions ->
            com.solnevan.talent.domain.common.mine.ui.screen.ResumeRegisterPages.AvatarPage(
                viewModel = vm,
                onFinished = actions.onDone,
                onMediaClick = actions.onPreviewMedia
            )
        }
    }
}

/**
 * Wraps one step destination with the shared view model lookup, a redirect to the reported step,
 * and common actions, then passes all three to content along with the entry.
 */
private fun NavGraphBuilder.resumeRegisterStepDestination(
    route: String,
    step: RegisterStep,
    navController: NavHostController,
    content: @Composable (ResumeRegisterViewModel, NavBackStackEntry, ResumeRegisterCommonActions) -> Unit
) {
    composable(route) { entry ->
        val parent = remember(entry) {
            navController.getBackStackEntry(Screen.ResumeRegister.route)
        }
        // Every step resolves the view model from the graph entry, so all steps read and write one
        // registration state.
        val vm: ResumeRegisterViewModel = hiltViewModel(parent)
        val state by vm.state.collectAsState()
        // Follow the view model when it reports a step other than this destination's
        LaunchedEffect(state.registrationReady, state.step, step) {
            // Including step in the keys means each destination checks against its own step. For
            // example, if the Skills page sees state.step become WorkContent, it navigates to the
            // WorkContent code route and pops back to the graph root.
            if (state.registrationReady && state.step != step) {
                navigateOnce(navController, Screen.ResumeRegisterStep.createRoute(state.step.code)) {
                    popUpTo(Screen.ResumeRegister.route) { inclusive = false }
                }
            }
        }
        // Remembered per navController and context, so content receives stable callbacks across
        // recompositions.
        val actions = rememberResumeRegisterCommonActions(navController)
        content(vm, entry, actions)
    }
}

/**
 * Turns the string values in this entry's SavedStateHandle into Compose state. Each value is null
 * until something writes its key, and becomes null again after the clear helpers below run.
 */
@Composable
internal fun rememberRegisterSelectionResults(entry: NavBackStackEntry): ResumeRegisterSelectionResults {
    val sh = entry.savedStateHandle
    // The key "register_live_city_id" is also the result key passed to the city picker in
    // onPickLiveCity, so the two must stay identical.
    val liveCityId by sh.getStateFlow<String?>("register_live_city_id", null).collectAsState()
    val liveCityName by sh.getStateFlow<String?>("register_live_city_name", null).collectAsState()
    val liveProvinceId by sh.getStateFlow<String?>("register_live_city_province_id", null).collectAsState()
    val intentionCityId by sh.getStateFlow<String?>("register_intention_city_id", null).collectAsState()
    val intentionCityName by sh.getStateFlow<String?>("register_intention_city_name", null).collectAsState()
    // The job category results use the prefix "register_intention_job_category" given to the job
    // picker, with ids and names stored as separate comma-joined strings.
    val intentionJobCategoryIds by sh.getStateFlow<String?>("register_intention_job_category_ids", null).collectAsState()
    val intentionJobCategoryNames by sh.getStateFlow<String?>("register_intention_job_category_names", null).collectAsState()
    return ResumeRegisterSelectionResults(
        liveCityId = liveCityId,
        liveCityName = liveCityName,
        liveProvinceId = liveProvinceId,
        intentionCityId = intentionCityId,
        intentionCityName = intentionCityName,
        intentionJobIds = intentionJobCategoryIds,
        intentionJobNames = intentionJobCategoryNames
    )
}

/**
 * Builds the navigation callbacks shared by step pages. None of them touch view model state.
 */
@Composable
private fun rememberResumeRegisterCommonActions(
    navController: NavHostController
): ResumeRegisterCommonActions {
    val context = LocalContext.current
    // Keying on context as well rebuilds the callbacks when the composition's context changes.
    return remember(navController, context) {
        ResumeRegisterCommonActions(
            onBack = { navController.popBackStack() },
            onDone = {
                navigateOnce(navController, Screen.Main.createRoute(1)) {
                    // The whole back stack is cleared before the main route is pushed. The resume
                    // home is then pushed on top of it, so back from there goes to main rather
                    // than into registration.
                    popUpTo(0) { inclusive = true }
                }
                navigateOnce(navController, Screen.ResumeHome.route)
            },
            onPreviewMedia = { item ->
                val url = item.url.orEmpty()
                if (url.isBlank()) {
                    // A missing or blank URL opens nothing and only shows a toast.
                    AppToast.show("媒体地址为空")
                } else if (item.type.equals("video", ignoreCase = true)) {
                    // Videos get a cover from previewUrl when it is non-blank, otherwise from
                    // coverUrl. If previewUrl is "" and coverUrl is null, the cover argument is
                    // "".
                    navigateOnce(
                        navController,
                        Screen.VideoPreview.createRoute(
                            url,
                            item.previewUrl?.takeIf { it.isNotBlank() } ?: item.coverUrl.orEmpty()
                        )
                    )
                } else {
                    // Non-video items are treated as images. A blank or null previewUrl falls back
                    // to the media URL itself.
                    navigateOnce(
                        navController,
                        Screen.ImagePreview.createRoute(item.previewUrl?.takeIf { it.isNotBlank() } ?: url)
                    )
                }
            },
            onPickLiveCity = { cityId ->
                {
                    // onPickLiveCity returns a lambda rather than navigating. Callers build it
                    // with the current city id, so the picker opens with that city preselected.
                    navigateOnce(
                        navController,
                        Screen.RegionCitySelect.fillInRoute(
                            "single",
                            "register_live_city_id",
                            cityId.orEmpty()
                        )
                    )
                }
            },
            onPickIntentionCity = { cityId ->
                navigateOnce(
                    navController,
                    Screen.RegionCitySelect.fillInRoute(
                        "single",
                        "register_intention_city_id",
                        cityId
                    )
                )
            },
            onPickIntentionJob = { selectedIds, selectedNames ->
                navigateOnce(
                    navController,
                    Screen.JobCategorySelect.createRoute(
                        JobCategorySelectRouteArgs(
                            1,
                            "multiple",
                            3,
                            selectedIds,
                            selectedNames,
                            "register_intention_job_category",
                            false,
                            "你期望的职位是"
                        )
                    )
                )
            }
        )
    }
}

/**
 * Setting the keys to null makes the state flows read in rememberRegisterSelectionResults emit
 * null. The page then recomposes without a pending live city and does not reapply the same
 * selection.
 */
internal fun clearLiveCityResult(entry: NavBackStackEntry) {
    entry.savedStateHandle["register_live_city_id"] = null
    entry.savedStateHandle["register_live_city_name"] = null
    entry.savedStateHandle["register_live_city_province_id"] = null
}

/**
 * This clears only the intention city keys. The job category results on the same entry stay as
 * they are.
 */
internal fun clearIntentionCityResult(entry: NavBackStackEntry) {
    entry.savedStateHandle["register_intention_city_id"] = null
    entry.savedStateHandle["register_intention_city_name"] = null
}

/**
 * This removes both the ids and the names together, so the two comma-joined lists cannot get out
 * of step.
 */
internal fun clearIntentionJobResult(entry: NavBackStackEntry) {
    entry.savedStateHandle["register_intention_job_category_ids"] = null
    entry.savedStateHandle["register_intention_job_category_names"] = null
}
