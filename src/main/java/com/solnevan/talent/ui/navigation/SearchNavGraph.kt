/*
 * Registers a keyword entry screen and two results screens, job search and talent search, and
 * links them through saved state on the back stack. The keyword screen either publishes its result
 * onto the results screen beneath it and pops, or navigates to the results screen for its kind and
 * publishes onto that new entry. Each results screen turns string keys in its own saved state
 * handle into state and passes every change to an observer helper along with its view model. City
 * and category pickers are opened with a result key so that their choice can be written back to
 * the screen that opened them.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnevan.talent.core.navigation.JobCategorySelectRouteArgs
import com.solnevan.talent.domain.common.search.ui.screen.SearchKeywordScreen
import com.solnevan.talent.domain.common.search.ui.viewmodel.SearchKeywordViewModel
import com.solnevan.talent.domain.recruiter.search.ui.screen.TalentSearchScreen
import com.solnevan.talent.domain.recruiter.search.ui.viewmodel.TalentSearchViewModel
import com.solnevan.talent.domain.seeker.search.ui.screen.SearchScreen
import com.solnevan.talent.domain.seeker.search.ui.viewmodel.SearchViewModel

/**
 * Takes the host controller so every destination lambda can push, pop and reach neighbouring back
 * stack entries.
 */
fun NavGraphBuilder.searchGraph(navController: NavHostController) {
    // keyword defaults to an empty string and returnToResults to false, so a route may leave both
    // out; kind has no default and must always be supplied.
    composable(
        route = Screen.SearchKeyword.route,
        arguments = listOf(
            navArgument("kind") { type = NavType.StringType },
            navArgument("keyword") { type = NavType.StringType; defaultValue = "" },
            navArgument("returnToResults") { type = NavType.BoolType; defaultValue = false }
        )
    ) {
        // The submit branch below reads kind and returnToResults from this view model, not from
        // the route arguments directly.
        val vm: SearchKeywordViewModel = hiltViewModel()
        SearchKeywordScreen(
            onBack = { navController.popBackStack() },
            onSubmit = { result ->
                // Opened from a results screen: hand the result back to it; otherwise open the results screen
                if (vm.returnToResults) {
                    // The previous entry is the results screen that opened this one with
                    // returnToResults = true; if there is no previous entry, the result is dropped
                    // and the pop still happens.
                    navController.previousBackStackEntry?.savedStateHandle?.let(result::publish)
                    navController.popBackStack()
                } else {
                    // Any kind other than "job", for example "resume", leads to the talent
                    // results; the inclusive popUpTo removes the keyword screen, so pressing back
                    // on the results skips it, and launchSingleTop avoids a second copy of a
                    // results screen that is already on top.
                    navController.navigate(if (vm.kind == "job") Screen.Search.route else Screen.TalentSearch.route) {
                        popUpTo(Screen.SearchKeyword.route) { inclusive = true }
                        launchSingleTop = true
                    }
                    // This runs after navigate, when the current entry is already the newly pushed
                    // results screen, so the result lands in the handle that screen reads; running
                    // it before navigate would write into the keyword entry that is being removed.
                    navController.currentBackStackEntry?.savedStateHandle?.let(result::publish)
                }
            },
            viewModel = vm
        )
    }
    composable(Screen.Search.route) { backStackEntry ->
        val vm: SearchViewModel = hiltViewModel()
        val handle = backStackEntry.savedStateHandle
        // Both results screens read this same keyword key, and the keyword screen publishes
        // through the same call in both of its branches.
        val keywordResult = handle.getStateFlow<String?>("search_keyword_submission", null).collectAsStateWithLifecycle()
        // Because the effect is keyed on the collected value, it restarts on each new string; a
        // StateFlow skips a value equal to the current one, so submitting the same string twice in
        // a row does not restart it.
        LaunchedEffect(keywordResult.value) { handle.observeKeywordSubmission(vm, keywordResult) }
        val cityResult = handle.getStateFlow<String?>("search_city_id", null).collectAsStateWithLifecycle()
        val categoryResult = handle.getStateFlow<String?>("search_job_category_id", null).collectAsStateWithLifecycle()
        // This city key equals the resultKey given to the region picker below, which is how a
        // picked city reaches this effect.
        LaunchedEffect(cityResult.value) { handle.observeSearchCity(vm, cityResult) }
        LaunchedEffect(categoryResult.value) { handle.observeSearchJobCategory(vm, categoryResult) }
        // Area and category taps pass the current selection as selectedIds and turn a non-positive
        // id into an empty string: an id of 0 opens the picker with nothing preselected, and 12
        // preselects "12". Each picker allows a single choice.
        SearchScreen(
            onBack = { navController.popBackStack() },
            onKeywordClick = {
                navigateOnce(navController, Screen.SearchKeyword.createRoute(kind = "job", keyword = vm.keyword, returnToResults = true))
            },
            onJobClick = { item ->
                navigateOnce(navController, Screen.JobDetail.createRoute(
                    jobId = item.jobIdResolved,
                    snapshot = item.toRouteSnapshot()
                ))
            },
            onAreaClick = { selectedCityId ->
                navigateOnce(
                    navController,
                    Screen.RegionCitySelect.filterRoute(
                        mode = "single",
                        resultKey = "search_city_id",
                        selectedIds = if (selectedCityId > 0) selectedCityId.toString() else ""
                    )
                )
            },
            onCategoryClick = { selectedCategoryId, selectedCategoryName ->
                navigateOnce(
                    navController,
                    Screen.JobCategorySelect.createRoute(
                        JobCategorySelectRouteArgs(
                            1,
                            selectMode = "single",
                            max = 1,
                            selectedIds = selectedCategoryId.takeIf { it > 0 }?.toString().orEmpty(),
                            selectedNames = selectedCategoryName,
                            resultKey = "search_job_category",
                            title = "选择职位"
                        )
                    )
                )
            },
            model = vm
        )
    }
    // Follows the same pattern as job search, but uses talent_ prefixed keys for city and category
    // and a view model state snapshot for the keyword.
    composable(Screen.TalentSearch.route) { backStackEntry ->
        val vm: TalentSearchViewModel = hiltViewModel()
        val handle = backStackEntry.savedStateHandle
        // Uses the same keyword key as the job search screen, because the keyword screen does not
        // vary how it publishes by kind.
        val keywordResult = handle.getStateFlow<String?>("search_keyword_submission", null).collectAsStateWithLifecycle()
        LaunchedEffect(keywordResult.value) { handle.observeTalentKeywordSubmission(vm, keywordResult) }
        val cityResult = handle.getStateFlow<String?>("talent_search_city_id", null).collectAsStateWithLifecycle()
        val categoryResult = handle.getStateFlow<String?>("talent_search_job_category_id", null).collectAsStateWithLifecycle()
        // The city key matches the resultKey "talent_search_city_id" that is passed to the region
        // picker below.
        LaunchedEffect(cityResult.value) { handle.observeTalentCity(vm, cityResult) }
        LaunchedEffect(categoryResult.value) { handle.observeTalentJobCategory(vm, categoryResult) }
        // A keyword tap opens the keyword screen with kind "resume" and returnToResults true, so
        // submitting there pops back to this entry instead of pushing a new results screen.
        TalentSearchScreen(
            onBack = { navController.popBackStack() },
            onKeywordClick = {
                val state = vm.state.value
                navigateOnce(navController, Screen.SearchKeyword.createRoute(kind = "resume", keyword = state.keywords, returnToResults = true))
            },
            onResumeClick = { item ->
                navigateOnce(navController, Screen.SeekerResume.createRoute(
                    resumeId = item.resumeId,
                    snapshot = item.toRouteSnapshot(),
                    jobId = item.jobId
                ))
            },
            onAreaSelect = { selectedCityId ->
                navigateOnce(
                    navController,
                    Screen.RegionCitySelect.filterRoute(
                        mode = "single",
                        resultKey = "talent_search_city_id",
                        selectedIds = if (selectedCityId > 0) selectedCityId.toString() else ""
                    )
                )
            },
            onCategoryPicked = { selectedCategoryId, selectedCategoryName ->
                navigateOnce(
                    navController,
                    Screen.JobCategorySelect.createRoute(
                        JobCategorySelectRouteArgs(
                            1,
                            selectMode = "single",
                            max = 1,
                            selectedIds = selectedCategoryId.takeIf { it > 0 }?.toString().orEmpty(),
                            selectedNames = selectedCategoryName,
                            resultKey = "talent_search_job_category",
                            title = "选择职位"
                        )
                    )
                )
            },
            viewModel = vm
        )
    }
}
