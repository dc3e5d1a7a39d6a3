/*
 * Registers the work-experience screens of the resume flow and wires how results travel between
 * them. Each picker or editor reports back by writing into the saved-state handle of the
 * back-stack entry beneath it before popping. The edit route and the skill-select route observe
 * their own handles as state flows and pass every changed value to their view models inside a
 * LaunchedEffect. Arguments that arrive as a JSON "args" string are decoded with a second try
 * after URL-decoding, and the route falls back to default arguments when both tries fail.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import android.os.SystemClock
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.JobCategorySelectRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.SkillTagSelectRouteArgs
import com.solnevan.talent.core.navigation.WorkDescriptionEditRouteArgs
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.seeker.company.ui.screen.CompanySearchScreen
import com.solnevan.talent.domain.seeker.resume.model.WorkCompanyResult
import com.solnevan.talent.domain.seeker.resume.model.WorkSkillResult
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.ResumeWorkEditScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.ResumeWorkListScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.ResumeWorkRouteViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.WorkDescriptionEditScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.WorkSkillSearchScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.WorkSkillSelectScreen
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.WorkSkillSelectViewModel
import kotlinx.serialization.builtins.nullable

/**
 * Handle key under which the skill search screen leaves the chosen custom skill name on the
 * skill-select entry below it.
 */
private const val CUSTOM_SKILL_ADDED = "work_custom_skill_added"
/**
 * Companion key set to a fresh timestamp with each write, so the observer fires even when the same
 * name is added twice in a row.
 */
private const val CUSTOM_SKILL_ADDED_SIGNAL = "work_custom_skill_added_signal"

/**
 * Every result callback below uses previousBackStackEntry; when there is no entry below, nothing
 * is written but the pop still happens.
 */
fun NavGraphBuilder.resumeWorkGraph(navController: NavHostController) {
    composable(Screen.ResumeWorkList.route) {
        ResumeWorkListScreen(
            onBack = { navController.popBackStack() },
            onAdd = { navController.navigateOnce(Screen.ResumeWorkEdit.createRoute(null)) },
            onEdit = { work -> navController.navigateOnce(Screen.ResumeWorkEdit.createRoute(work.id)) },
        )
    }

    // Five handle keys are filled in by the pickers this screen opens; for example, the
    // description screen writes "resume_work_description".
    composable(Screen.ResumeWorkEdit.route, listOf(routeArgsArgument)) { backStackEntry ->
        val viewModel = hiltViewModel<ResumeWorkRouteViewModel>(backStackEntry)
        // The handle belongs to this entry, so values written through previousBackStackEntry by
        // child screens land here after they pop.
        val handle = backStackEntry.savedStateHandle

        // Each key starts as null, so every LaunchedEffect below runs once on first composition
        // with a null value.
        val categoryId by handle.getStateFlow<String?>("resume_work_job_category_id", null).collectAsState()
        val cityId by handle.getStateFlow<String?>("resume_work_city_id", null).collectAsState()
        val companyName by handle.getStateFlow<String?>("resume_work_company_name", null).collectAsState()
        val skillSignal by handle.getStateFlow<String?>("resume_work_skills_signal", null).collectAsState()
        val description by handle.getStateFlow<String?>("resume_work_description", null).collectAsState()

        // The effect restarts whenever its key changes, so each new result is handed to the view
        // model once per distinct value along with the handle.
        LaunchedEffect(categoryId) { viewModel.syncJobCategory(handle, categoryId) }
        LaunchedEffect(cityId) { viewModel.syncCity(handle, cityId) }
        LaunchedEffect(companyName) { viewModel.syncCompany(handle, companyName) }
        LaunchedEffect(skillSignal) { viewModel.syncSkills(handle, skillSignal) }
        LaunchedEffect(description) { viewModel.syncDescription(handle, description) }

        ResumeWorkEditScreen(
            onSelectJobCategory = { selectValue ->
                val currentCategoryId = viewModel.categoryId
                val selectedIds = if (currentCategoryId != null && currentCategoryId > 0) {
                    // A stored id of 12 is sent as "12"; null, zero or negative ids send "", so
                    // the picker opens with nothing preselected.
                    currentCategoryId.toString()
                } else {
                    ""
                }
                navController.navigateOnce(
                    Screen.JobCategorySelect.createRoute(
                        JobCategorySelectRouteArgs(
                            industryType = selectValue,
                            selectMode = "single",
                            max = 1,
                            selectedIds = selectedIds,
                            selectedNames = viewModel.categoryName,
                            resultKey = "resume_work_job_category",
                            title = "职位类别",
                        )
                    )
                )
            },
            onSelectCity = { cityId ->
                val currentCityId = cityId
                    .takeIf { it > 0 }
                    ?.toString()
                navController.navigateOnce(
                    Screen.RegionCitySelect.fillInRoute(
                        mode = "single",
                        resultKey = "resume_work_city_id",
                        selectedIds = currentCityId ?: "",
                        title = "工作地点",
                    )
                )
            },
            onSearchCompany = { navController.navigateOnce(Screen.CompanySearch.route) },
            onSelectSkill = { categoryId, selected ->
                if (categoryId <= 0) {
                    // Skill choices depend on a job category, so with no category (id of zero or
                    // less) the user only gets a toast and no navigation happens.
                    AppToast.show("请先选择职位类别")
                } else {
                    navController.navigateOnce(Screen.WorkSkillSelect.createRoute(categoryId, selected))
                }
            },
            onEditDescription = { initialValue ->
                navController.navigateOnce(Screen.WorkDescriptionEdit.createRoute(initialValue))
            },
            onBack = { navController.popBackStack() },
            viewModel = viewModel,
        )
    }

    // The description editor receives the current text through the route and returns the edited
    // text to the edit screen.
    composable(Screen.WorkDescriptionEdit.route, listOf(routeArgsArgument)) { entry ->
        var args = WorkDescriptionEditRouteArgs()
        // A missing or blank "args" string skips decoding and keeps the default
        // WorkDescriptionEditRouteArgs.
        val raw = entry.arguments?.getString("args") ?: ""
        if (raw.isNotBlank()) {
            val json = RouteArgCodec.json
            // The nullable serializer lets a literal "null" payload decode to null, which then
            // falls through the elvis chain to the defaults.
            val serializer = WorkDescriptionEditRouteArgs.serializer().nullable
            // Route args may arrive URL-encoded; retry after decoding.
            args = runCatching { json.decodeFromString(serializer, raw) }.getOrNull()
                ?: runCatching { json.decodeFromString(serializer, Uri.decode(raw)) }.getOrNull()
                ?: args
        }
        WorkDescriptionEditScreen(
            initialValue = args.initialValue,
            onBack = { navController.popBackStack() },
            onSave = { value ->
                navController.previousBackStackEntry?.savedStateHandle?.set("resume_work_description", value)
                navController.popBackStack()
            },
        )
    }

    // The skill picker decodes its arguments the same way as the description route and also
    // accepts custom skills from the search screen.
    composable(Screen.WorkSkillSelect.route, listOf(routeArgsArgument)) { backStackEntry ->
        var args = SkillTagSelectRouteArgs()
        val raw = backStackEntry.arguments?.getString("args") ?: ""
        if (raw.isNotBlank()) {
            val json = RouteArgCodec.json
            val serializer = SkillTagSelectRouteArgs.serializer().nullable
            // Route args may arrive URL-encoded; retry after decoding.
            args = runCatching { json.decodeFromString(serializer, raw) }.getOrNull()
                ?: runCatching { json.decodeFromString(serializer, Uri.decode(raw)) }.getOrNull()
                ?: args
        }
        // The view model is scoped to this back-stack entry, so its selection state lasts while
        // the search screen is open above it.
        val viewModel = hiltViewModel<WorkSkillSelectViewModel>(backStackEntry)
        val handle = backStackEntry.savedStateHandle
        // Only the signal key is observed; the skill name itself is read from the handle by the
        // view model when the signal changes.
        val customSignal by handle.getStateFlow<String?>(CUSTOM_SKILL_ADDED_SIGNAL, null).collectAsState()
        LaunchedEffect(customSignal) { viewModel.addCustomSkill(handle, customSignal) }
        // On confirm, the selection is written to the edit screen's handle together with the
        // categoryId that opened this picker, then the picker pops.
        WorkSkillSelectScreen(
            categoryId = args.categoryId,
            initialSelected = args.selected,
            onBack = { navController.popBackStack() },
            onConfirm = { selected ->
                navController.previousBackStackEntry?.savedStateHandle?.let { handle ->
                    WorkSkillResult.write(handle = handle, skills = selected, categoryId = args.categoryId)
                }
                navController.popBackStack()
            },
            onAddCustom = { navController.navigateOnce(Screen.WorkSkillSearch.route) },
        )
    }

    // The search screen returns a single name; its second callback value is ignored.
    composable(Screen.WorkSkillSearch.route) {
        WorkSkillSearchScreen(
            onBack = { navController.popBackStack() },
            onConfirm = { name, _ ->
                navController.previousBackStackEntry?.savedStateHandle?.let { handle ->
                    handle[CUSTOM_SKILL_ADDED] = name
                    handle[CUSTOM_SKILL_ADDED_SIGNAL] = SystemClock.elapsedRealtime().toString()
                }
                navController.popBackStack()
            },
        )
    }

    // Company search is shared with other flows; here the chosen id and name are written for the
    // edit screen through WorkCompanyResult before popping.
    composable(Screen.CompanySearch.route) {
        CompanySearchScreen(
            onBack = { navController.popBackStack() },
            onCompanySelected = { companyId, companyName ->
                navController.previousBackStackEntry?.savedStateHandle?.let { handle ->
                    WorkCompanyResult.write(handle = handle, companyId = companyId, name = companyName)
                }
                navController.popBackStack()
            },
        )
    }
}
