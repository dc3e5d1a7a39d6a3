/*
 * Registers the two resume-intention destinations: a list screen and an edit screen. The list
 * screen opens the edit screen either from a tab, passing its id and route snapshot, or from an
 * intention id with an optimize flag. The edit screen starts the industry, job category and city
 * pickers. Each picker returns comma-separated ids under a fixed key in the edit entry's
 * savedStateHandle, and the matching effect reads those ids into the edit view model. Saving sets
 * a flag on the list entry's savedStateHandle before popping, so the list can react to the change.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.JobCategorySelectRouteArgs
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.ui.screen.intention.ResumeIntentionEditScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.intention.ResumeIntentionListScreen
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.IntentionEditViewModel

/**
 * Both destinations navigate through navigateOnce and take the same navController. The caller only
 * has to add this graph to a NavHost.
 */
fun NavGraphBuilder.resumeIntentionGraph(navController: NavHostController) {
    composable(Screen.ResumeIntentionList.route) { backStackEntry ->
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // A null tab gives a route with null id and snapshot, because both are read with safe
        // calls.
        val onTabSelected: (ResumeIntentionTab?) -> Unit = remember(navController) {
            { tab -> navController.navigateOnce(Screen.ResumeIntentionEdit.createRoute(tab?.id, tab?.toRouteSnapshot())) }
        }
        // This route passes nulls for the tab fields and carries only the intention id and the
        // optimize flag.
        val onIntentionSelected: (Int, Boolean) -> Unit = remember(navController) {
            { id, optimize -> navController.navigateOnce(Screen.ResumeIntentionEdit.createRoute(null, null, id, optimize)) }
        }
        ResumeIntentionListScreen(
            onBack = onBack,
            onIntentionClick = onTabSelected,
            onAddIntention = onIntentionSelected,
            savedStateHandle = backStackEntry.savedStateHandle
        )
    }
    // The view model is scoped to this back stack entry, so the picker results handled below
    // update the same instance the edit screen uses.
    composable(Screen.ResumeIntentionEdit.route, arguments = listOf(routeArgsArgument)) { backStackEntry ->
        val editVm: IntentionEditViewModel = hiltViewModel(backStackEntry)
        val handle = backStackEntry.savedStateHandle

        // Industry result (comma-separated IDs)
        val industryResult by handle.getStateFlow("industry_ids", null as String?)
            .collectAsState()
        // The effect re-runs whenever the stored string changes. A null value, including the null
        // emitted after the key is removed, returns early.
        LaunchedEffect(industryResult) {
            val str = industryResult ?: return@LaunchedEffect
            // The key is removed before the update, so one picker result is applied only once and
            // does not come back on recomposition.
            handle.remove<String>("industry_ids")
            // Parts that are not integers are dropped. For example, "3, 7,x" gives [3, 7], and an
            // empty string gives an empty list.
            val ids = str.split(",").mapNotNull { it.trim().toIntOrNull() }
            editVm.onResumeFieldUpdate { it.updateIndustry(ids, println = "", println2 = "") }
        }

        // JobCategory result (comma-separated IDs + comma-separated names)
        val catResult by handle.getStateFlow("job_category_ids", null as String?)
            .collectAsState()
        LaunchedEffect(catResult) {
            val str = catResult ?: return@LaunchedEffect
            handle.remove<String>("job_category_ids")
            val ids = str.split(",").mapNotNull { it.trim().toIntOrNull() }
            // The names arrive under a separate key and default to "" when they are absent. They
            // are removed here as well.
            val names = handle.get<String>(RouteArgs.KEY_RESULT_JOB_CATEGORY_NAMES) ?: ""
            handle.remove<String>(RouteArgs.KEY_RESULT_JOB_CATEGORY_NAMES)
            editVm.onResumeFieldUpdate { it.updateJobCategory(ids, names) }
        }

        // Primary city result (single selection)
        val cityPrimaryResult by handle.getStateFlow("primary_city_id", null as String?)
            .collectAsState()
        LaunchedEffect(cityPrimaryResult) {
            val str = cityPrimaryResult ?: return@LaunchedEffect
            handle.remove<String>("primary_city_id")
            // Only the first valid id is used. If none parse, no update happens; the ids key is
            // already removed by then, but the names key is still in place.
            val cityId = str.split(",").mapNotNull { it.trim().toIntOrNull() }.firstOrNull() ?: return@LaunchedEffect
            val name = handle.get<String>(RouteArgs.KEY_RESULT_CITY_PRIMARY_NAMES) ?: ""
            handle.remove<String>(RouteArgs.KEY_RESULT_CITY_PRIMARY_NAMES)
            editVm.onResumeFieldUpdate { it.updateCityPriority(primaryCityId = cityId, primaryCityName = name) }
        }

        // City multi result (interested cities)
        val citySecondaryResult by handle.getStateFlow("interested_city_ids", null as String?)
            .collectAsState()
        // The interested-city update passes only the interested parameters to updateCityPriority,
        // and the primary-city effect passes only the primary ones.
        LaunchedEffect(citySecondaryResult) {
            val str = citySecondaryResult ?: return@LaunchedEffect
            handle.remove<String>("interested_city_ids")
            val ids = str.split(",").mapNotNull { it.trim().toIntOrNull() }
            val names = handle.get<String>(RouteArgs.KEY_RESULT_CITY_SECONDARY_NAMES) ?: ""
            handle.remove<String>(RouteArgs.KEY_RESULT_CITY_SECONDARY_NAMES)
            editVm.onResumeFieldUpdate { it.updateCityPriority(interestedCityIds = ids, interestedCityNames = names) }
        }

        // onSaveAndBack writes the flag to previousBackStackEntry before popping, because after
        // the pop that reference would no longer point to the list entry. In the job category
        // picker, mode 2 selects multiple with a maximum of 5, and any other mode selects single
        // with a maximum of 1. The result keys given to the city picker match the keys the effects
        // above watch. The interested-city picker is limited to 9.
        ResumeIntentionEditScreen(
            onBack = { navController.popBackStack() },
            onSaveAndBack = {
                navController.previousBackStackEntry?.savedStateHandle?.set("intention_list_changed", true)
                navController.popBackStack()
            },
            onIndustrySelected = { selectedIds, _ ->
                navController.navigateOnce(Screen.IntentionIndustry.createRoute(selectedIds))
            },
            onJobCategorySelected = { mode, selectedIds, name ->
                val routeArgs = JobCategorySelectRouteArgs(
                    industryType = 1,
                    selectMode = if (mode == 2) "multiple" else "single",
                    max = if (mode == 2) 5 else 1,
                    selectedIds = selectedIds,
                    selectedNames = name,
                    resultKey = "job_category",
                    title = "职位类别",
                )
                navController.navigateOnce(Screen.JobCategorySelect.createRoute(routeArgs))
            },
            onPrimaryCitySelected = { currentId ->
                navController.navigateOnce(Screen.RegionCitySelect.fillInRoute(
                    mode = "single", resultKey = "primary_city_id", selectedIds = currentId.toString()
                ))
            },
            onInterestedCitiesSelected = { selectedIds ->
                navController.navigateOnce(Screen.RegionCitySelect.fillInRoute(
                    mode = "multi", resultKey = "interested_city_ids", selectedIds = selectedIds, max = 9
                ))
            },
            viewModel = editVm
        )
    }

}
