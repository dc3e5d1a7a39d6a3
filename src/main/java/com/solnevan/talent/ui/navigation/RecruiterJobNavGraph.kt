/*
 * Registers the recruiter job screens on a navigation graph: the job list, the job poster, the job
 * detail, the create/edit form, and the pickers the form opens. Screens return results by writing
 * keys into the previous back-stack entry's SavedStateHandle and then popping. The receiving
 * destination collects those keys as state flows and reacts in a LaunchedEffect. The list and
 * detail screens reload when a child writes an elapsedRealtime timestamp under
 * "job_management_refresh_signal", and also on every ON_RESUME. The Preference and part-time
 * screens reuse the CreateJobViewModel scoped to the CreateJob entry, and pop themselves if that
 * entry is not on the back stack.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import android.os.SystemClock
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnevan.talent.core.navigation.AddressEditRouteArgs
import com.solnevan.talent.core.navigation.JobCategorySelectRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPreviewRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.SkillTagSelectRouteArgs
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.recruiter.job.create.model.JobSkillMode
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.CreateJobScreen
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.CustomSkillTagScreen
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.EditDescriptionScreen
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.JobWorkAddressPickerScreen
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.ParttimeTimeScreen
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.PreferenceScreen
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.SkillTagSelectScreen
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.SkillTagSelectViewModel
import com.solnevan.talent.domain.recruiter.job.management.ui.screen.JobManagementScreen
import com.solnevan.talent.domain.recruiter.job.management.ui.screen.JobPosterScreen
import com.solnevan.talent.domain.recruiter.job.management.ui.screen.RecruiterJobDetailScreen
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementViewModel
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailViewModel
import kotlinx.serialization.builtins.nullable

/**
 * The openLink callback receives a URL built by AppConfig plus a title hint for the opened page.
 * Every H5 purchase, promotion and reach action in this graph goes through it rather than through
 * navController.
 */
fun NavGraphBuilder.recruiterJobGraph(
    navController: NavHostController,
    openLink: (url: String, hint: String?) -> Unit,
) {
        // The job list destination. company_id is an optional int argument that becomes 0 when the
        // route omits it.
        composable(
            route = Screen.JobManagement.route,
            arguments = listOf(
                navArgument("company_id") {
                    type = NavType.IntType
                    defaultValue = 0
                }
            )
        ) { backStackEntry ->
            val companyId = backStackEntry.arguments?.getInt("company_id") ?: 0
            // Scoping the view model to this back-stack entry keeps one instance for as long as
            // the entry lives. The onJobSelect lambda below reads its current state, so it needs
            // that same instance.
            val viewModel: JobManagementViewModel = hiltViewModel(backStackEntry)
            // Child screens write SystemClock.elapsedRealtime() here, so every write is a new,
            // non-zero value. A StateFlow drops equal values, so reusing a constant would not
            // re-trigger the effect.
            val refreshSignal by backStackEntry.savedStateHandle
                .getStateFlow("job_management_refresh_signal", 0L)
                .collectAsState()
            LaunchedEffect(refreshSignal) {
                // A value of 0 means no refresh is pending. The initial composition also sees 0,
                // so it does not trigger a reload from this path.
                if (refreshSignal > 0L) {
                    viewModel.load(reset = true)
                    // Resetting to 0 consumes the signal. The next child write then produces a
                    // fresh non-zero value, and a recomposition does not reload again.
                    backStackEntry.savedStateHandle["job_management_refresh_signal"] = 0L
                }
            }
            // This reload runs independently of the signal above. Because LifecycleRegistry
            // replays events up to the current state for a newly added observer, load(reset =
            // true) also runs once when the observer is attached to an already resumed entry.
            DisposableEffect(backStackEntry) {
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        viewModel.load(reset = true)
                    }
                }
                backStackEntry.lifecycle.addObserver(observer)
                onDispose {
                    // Removing the observer on dispose means a discarded composition stops calling
                    // load on this view model.
                    backStackEntry.lifecycle.removeObserver(observer)
                }
            }

            // onFilterChange selects the purchase scene and title from productKey. "job_publish"
            // gives scene "job_open" and the first title, and any other key gives "job_refresh".
            // companyId comes from the route argument, and the callback's second argument is
            // passed as jobId.
            JobManagementScreen(
                companyId = companyId,
                onBack = { navController.popBackStack() },
                onPublishClick = { navController.navigateOnce(Screen.CreateJob.createRoute()) },
                onJobSelect = { job ->
                    // Prefer the company id resolved by the view model, fall back to the route argument
                    val currentCompanyId = viewModel.state.value.companyId.takeIf { it > 0 } ?: companyId
                    navController.navigateOnce(
                        Screen.RecruiterJobDetail.createRoute(
                            jobId = job.actualId,
                            companyId = currentCompanyId,
                            status = job.status.orEmpty()
                        )
                    )
                },
                onShareSelect = { jobId, cid ->
                    navController.navigateOnce(Screen.JobPoster.createRoute(jobId, cid))
                },
                onTabChange = { jobId ->
                    openLink(AppConfig.recruiterJobH5Url("/pages/company/job/promote/index", jobId), "职位推广")
                },
                onFilterChange = { productKey, cid ->
                    openLink(
                        AppConfig.recruiterRightsResolutionH5Url(
                            rightsCode = productKey,
                            purchaseTarget = "atom_or_package",
                            scene = if (productKey == "job_publish") "job_open" else "job_refresh",
                            companyId = companyId,
                            jobId = cid,
                        ),
                        if (productKey == "job_publish") "购买职位权益" else "购买智能刷新"
                    )
                }
            )
        }
        // The poster destination takes two int arguments, each defaulting to 0. It only forwards
        // them to JobPosterScreen.
        composable(
            route = Screen.JobPoster.route,
            arguments = listOf(
                navArgument("company_id") {
                    type = NavType.IntType
                    defaultValue = 0
                },
                navArgument("job_id") {
                    type = NavType.IntType
                    defaultValue = 0
                }
            )
        ) { backStackEntry ->
            val companyId = backStackEntry.arguments?.getInt("company_id") ?: 0
            val jobId = backStackEntry.arguments?.getInt("job_id") ?: 0

            JobPosterScreen(
                companyId = companyId,
                jobId = jobId,
                onBack = { navController.popBackStack() }
            )
        }
        // The detail destination: job_id and company_id default to 0, and status defaults to an
        // empty string. The list screen fills status with job.status.orEmpty().
        composable(
            route = Screen.RecruiterJobDetail.route,
            arguments = listOf(
                navArgument("job_id") { type = NavType.IntType; defaultValue = 0 },
                navArgument("company_id") { type = NavType.IntType; defaultValue = 0 },
                navArgument("status") { type = NavType.StringType; defaultValue = "" }
            )
        ) { backStackEntry ->
            val viewModel: RecruiterJobDetailViewModel = hiltViewModel(backStackEntry)
            // This destination listens on the same key as the list. CreateJob writes the signal
            // into whichever entry lies beneath it, so an edit opened from the detail refreshes
            // the detail, and one opened from the list refreshes the list.
            val refreshSignal by backStackEntry.savedStateHandle
                .getStateFlow("job_management_refresh_signal", 0L)
                .collectAsState()
            // The same consume-and-reset pattern as the list. A non-zero timestamp triggers
            // reloadDetail, and the key is then set back to 0.
            LaunchedEffect(refreshSignal) {
                if (refreshSignal > 0L) {
                    viewModel.reloadDetail()
                    backStackEntry.savedStateHandle["job_management_refresh_signal"] = 0L
                }
            }
            // reloadDetail runs on every resume, including when this entry returns to the top
            // after a child screen or an external link is closed.
            DisposableEffect(backStackEntry) {
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        viewModel.reloadDetail()
                    }
                }
                backStackEntry.lifecycle.addObserver(observer)
                onDispose {
                    backStackEntry.lifecycle.removeObserver(observer)
                }
            }
            // onJobStatusChanged marks the entry below, normally the list, for a refresh with a
            // fresh timestamp. onPurchaseClick reads company_id from this entry's arguments at
            // click time, defaulting to 0.
            RecruiterJobDetailScreen(
                onBack = { navController.popBackStack() },
                onEditJob = { jobId, cid ->
                    navController.navigateOnce(
                        Screen.CreateJob.createRoute(jobId = jobId, companyId = cid)
                    )
                },
                onJobStatusChanged = {
                    navController.previousBackStackEntry?.savedStateHandle
                        ?.set("job_management_refresh_signal", SystemClock.elapsedRealtime())
                },
                onPreciseReach = { jobId ->
                    openLink(AppConfig.recruiterJobH5Url("/pages/company/job/precision-reach/index", jobId), "精准触达")
                },
                onPromote = { jobId ->
                    openLink(AppConfig.recruiterJobH5Url("/pages/company/job/promote/index", jobId), "职位推广")
                },
                onShareClick = { jobId, cid ->
                    navController.navigateOnce(Screen.JobPoster.createRoute(jobId = jobId, companyId = cid))
                },
                onPurchaseClick = { productKey, cid ->
                    openLink(
                        AppConfig.recruiterRightsResolutionH5Url(
                            rightsCode = productKey,
                            purchaseTarget = "atom_or_package",
                            scene = if (productKey == "job_publish") "job_open" else "job_refresh",
                            companyId = backStackEntry.arguments?.getInt("company_id") ?: 0,
                            jobId = cid,
                        ),
                        if (productKey == "job_publish") "购买职位权益" else "购买智能刷新"
                    )
                },
                viewModel = viewModel
            )
        }
        // The create/edit form destination. Both job_id and company_id default to 0 when absent.
        composable(
            route = Screen.CreateJob.route,
            arguments = listOf(
                navArgument("job_id") { type = NavType.IntType; defaultValue = 0 },
                navArgument("company_id") { type = NavType.IntType; defaultValue = 0 }
            )
        ) { backStackEntry ->
            val viewModel: CreateJobViewModel = hiltViewModel(backStackEntry)
            // Every picker opened from this form writes its result into this handle, because the
            // picker sees this entry as its previousBackStackEntry.
            val savedStateHandle = backStackEntry.savedStateHandle

            // These category keys share the prefix passed as resultKey in onPickCategory below.
            // The id is stored as a string.
            val categoryIdState = savedStateHandle
                .getStateFlow<String?>("create_job_category_id", null)
                .collectAsState()
            // This also runs on first composition with a null value. In that case the id and name
            // fall back to the view model's own values, so updateCategory receives the current
            // category. For example, "12" becomes 12, while "abc" fails toIntOrNull and keeps
            // viewModel.categoryId.
            LaunchedEffect(categoryIdState.value) {
                val id = categoryIdState.value?.toIntOrNull() ?: viewModel.categoryId
                val name = savedStateHandle.get<String>("create_job_category_name")
                viewModel.updateCategory(id, name ?: viewModel.categoryName)
            }

            val workAddressIdState = savedStateHandle
                .getStateFlow<String?>("job_work_address_id", null)
                .collectAsState()
            // Only the id key is observed. The address picker sets all twelve "job_work_address_*"
            // keys in one callback before popping, so the other fields are already present when
            // this reads them. Each missing or unparsable field keeps the view model's value; for
            // example, latitude "31.2" becomes 31.2, while "x" keeps viewModel.jobWorkLatitude.
            LaunchedEffect(workAddressIdState.value) {
                if (workAddressIdState.value == null) return@LaunchedEffect
                viewModel.updateJobWorkAddress(
                    addressId = savedStateHandle.get<String>("job_work_address_id") ?: viewModel.jobWorkAddressId,
                    provinceId = savedStateHandle.get<String>("job_work_address_province_id") ?: viewModel.jobWorkProvinceId,
                    provinceName = savedStateHandle.get<String>("job_work_address_province_name") ?: viewModel.jobWorkProvinceName,
                    cityId = savedStateHandle.get<String>("job_work_address_city_id") ?: viewModel.jobWorkCityId,
                    cityName = savedStateHandle.get<String>("job_work_address_city_name") ?: viewModel.jobWorkCityName,
                    districtId = savedStateHandle.get<String>("job_work_address_district_id") ?: viewModel.jobWorkDistrictId,
                    districtName = savedStateHandle.get<String>("job_work_address_district_name") ?: viewModel.jobWorkDistrictName,
                    address = savedStateHandle.get<String>("job_work_address_address") ?: viewModel.jobWorkAddress,
                    latitude = savedStateHandle.get<String>("job_work_address_latitude")?.toDoubleOrNull() ?: viewModel.jobWorkLatitude,
                    longitude = savedStateHandle.get<String>("job_work_address_longitude")?.toDoubleOrNull() ?: viewModel.jobWorkLongitude,
                    contactName = savedStateHandle.get<String>("job_work_address_contact_name") ?: viewModel.jobWorkContactName,
                    contactMobile = savedStateHandle.get<String>("job_work_address_contact_mobile") ?: viewModel.jobWorkContactMobile
                )
            }

            val descriptionResultState = savedStateHandle
                .getStateFlow<String?>("create_job_description_result", null)
                .collectAsState()
            // The result key is never cleared here. The effect therefore re-runs only when the
            // saved text differs from the last value seen.
            LaunchedEffect(descriptionResultState.value) {
                val desc = descriptionResultState.value
                if (desc != null) {
                    viewModel.updateDescription(desc)
                }
            }

            // The Long timestamp is the trigger, and the list itself is stored under a separate
            // key. Clearing both after use lets an identical later selection fire again.
            val skillTagSelectedSignal = savedStateHandle
                .getStateFlow<Long?>("skill_tag_selected_signal", null)
                .collectAsState()
            LaunchedEffect(skillTagSelectedSignal.value) {
                if (skillTagSelectedSignal.value == null) return@LaunchedEffect
                // If the signal arrives without a list, the effect returns early and leaves the
                // signal in place.
                val selected = savedStateHandle.get<List<JobRelationSkill>>("skill_tag_selected")
                    ?: return@LaunchedEffect
                viewModel.updateSkills(selected)
                // The data key is cleared before the signal key, so the final write leaves the
                // signal null and does not re-trigger the effect with a stale list.
                savedStateHandle["skill_tag_selected"] = null
                savedStateHandle["skill_tag_selected_signal"] = null
            }

            // onPublishOpened reads company_id and marks the entry below for refresh before
            // popBackStack. After the pop, previousBackStackEntry would refer to a different
            // entry. The detail screen is then pushed where this form was.
            CreateJobScreen(
                onBack = { navController.popBackStack() },
                onCreated = {
                    navController.previousBackStackEntry?.savedStateHandle
                        ?.set("job_management_refresh_signal", SystemClock.elapsedRealtime())
                },
                onPublishOpened = { jobId ->
                    val cid = backStackEntry.arguments?.getInt("company_id") ?: 0
                    navController.previousBackStackEntry?.savedStateHandle
                        ?.set("job_management_refresh_signal", SystemClock.elapsedRealtime())
                    navController.popBackStack()
                    navController.navigateOnce(Screen.RecruiterJobDetail.createRoute(jobId = jobId, companyId = cid))
                },
                onGoPurchase = { jobId ->
                    openLink(
                        AppConfig.recruiterRightsResolutionH5Url(
                            rightsCode = "job_publish",
                            purchaseTarget = "atom_or_package",
                            scene = "job_open",
                            companyId = backStackEntry.arguments?.getInt("company_id") ?: 0,
                            jobId = jobId,
                        ),
                        "购买职位权益"
                    )
                },
                onPickWorkAddress = {
                    navController.navigateOnce(
                        Screen.JobWorkAddressPicker.createRoute(resultKey = "job_work_address")
                    )
                },
                onPickCategory = {
                    navController.navigateOnce(
                        Screen.JobCategorySelect.createRoute(
                            JobCategorySelectRouteArgs(
                                industryType = 1,
                                selectMode = "single",
                                max = 1,
                                title = "职位类别",
                                selectedIds = viewModel.categoryId.takeIf { it > 0 }?.toString().orEmpty(),
                                selectedNames = viewModel.categoryName,
                                resultKey = "create_job_category"
                            )
                        )
                    )
                },
                onEditDescription = {
                    savedStateHandle["create_job_description_input"] = viewModel.description
                    savedStateHandle["ai_description_key"] = "${viewModel.categoryName} ${viewModel.jobName}".trim()
                    navController.navigateOnce(Screen.EditDescription.route)
                },
                onDismiss = {
                    navController.navigateOnce(
                        Screen.SkillTagSelect.createRoute(
                            categoryId = viewModel.categoryId,
                            selected = viewModel.selectedSkills
                        )
                    )
                },
                onPickPreference = {
                    if (viewModel.skillMode == JobSkillMode.SKILL) {
                        // In SKILL mode the tag selector opens with the current category and
                        // selection. Its result returns through the skill_tag_selected keys
                        // handled above.
                        navController.navigateOnce(
                            Screen.SkillTagSelect.createRoute(
                                categoryId = viewModel.categoryId,
                                selected = viewModel.selectedSkills
                            )
                        )
                    } else {
                        // Other modes open Preference, which edits the shared CreateJobViewModel
                        // directly instead of returning a result.
                        navController.navigateOnce(Screen.Preference.route)
                    }
                },
                onPickParttimeTime = {
                    navController.navigateOnce(Screen.ParttimeTime.route)
                },
                viewModel = viewModel
            )
        }
        // This destination depends on the CreateJob entry's view model rather than on route
        // arguments.
        composable(
            route = Screen.Preference.route
        ) { backStackEntry ->
            val createJobEntry = navController.findCreateJobEntry()
            // Without a CreateJob entry on the back stack, the screen pops itself on first
            // composition and shows an empty Box for that single frame.
            if (createJobEntry == null) {
                LaunchedEffect(Unit) {
                    navController.popBackStack()
                }
                Box(modifier = Modifier.fillMaxSize())
            } else {
                // Passing the CreateJob entry as the owner returns that form's view model
                // instance. Changes made here are visible on the form without any result keys.
                val viewModel: CreateJobViewModel = hiltViewModel(createJobEntry)
                val savedStateHandle = backStackEntry.savedStateHandle

                // CustomSkillTag writes to its previousBackStackEntry, which is this entry when it
                // is opened from here. The signal is therefore read from this entry's own handle.
                val customSkillAddedSignal = savedStateHandle
                    .getStateFlow<Long?>("custom_skill_added_signal", null)
                    .collectAsState()
                LaunchedEffect(customSkillAddedSignal.value) {
                    if (customSkillAddedSignal.value == null) return@LaunchedEffect
                    // A missing name ends the effect without clearing the signal. A present name
                    // is added and then both keys are cleared.
                    val name = savedStateHandle.get<String>("custom_skill_added") ?: return@LaunchedEffect
                    viewModel.addCustomSkill(name)
                    savedStateHandle["custom_skill_added"] = null
                    savedStateHandle["custom_skill_added_signal"] = null
                }

                // onAddCustom stores the group's titleId in this entry's handle under
                // "pref_custom_group_id" before opening CustomSkillTag.
                PreferenceScreen(
                    viewModel = viewModel,
                    onBack = { navController.popBackStack() },
                    onAddCustom = { group ->
                        savedStateHandle["pref_custom_group_id"] = group.titleId
                        navController.navigateOnce(Screen.CustomSkillTag.route)
                    }
                )
            }
        }
        // Follows the same guard as Preference. ParttimeTimeScreen edits the CreateJob view model
        // directly and returns nothing through saved state.
        composable(
            route = Screen.ParttimeTime.route
        ) {
            val createJobEntry = navController.findCreateJobEntry()
            if (createJobEntry == null) {
                LaunchedEffect(Unit) {
                    navController.popBackStack()
                }
                Box(modifier = Modifier.fillMaxSize())
            } else {
                val viewModel: CreateJobViewModel = hiltViewModel(createJobEntry)

                ParttimeTimeScreen(
                    viewModel = viewModel,
                    onBack = { navController.popBackStack() }
                )
            }
        }
        // The address picker defaults owner_type to "recruiter" and result_key to
        // "job_work_address". That result_key matches the keys the CreateJob form observes.
        composable(
            route = Screen.JobWorkAddressPicker.route,
            arguments = listOf(
                navArgument("owner_type") { type = NavType.StringType; defaultValue = "recruiter" },
                navArgument("result_key") { type = NavType.StringType; defaultValue = "job_work_address" }
            )
        ) { backStackEntry ->
            val resultKey = backStackEntry.arguments?.getString("result_key").orEmpty().ifBlank { "job_work_address" }
            // This value is 0 until some screen writes a new value under "address_changed" into
            // this entry's handle. It is forwarded to the screen as refreshSignal.
            val addressChanged by backStackEntry.savedStateHandle
                .getStateFlow("address_changed", 0L)
                .collectAsState()
            // onConfirm normalises the region ids and names, writes twelve string keys prefixed
            // with resultKey into the previous entry, and pops. The caller reads them as strings,
            // so ids and coordinates are converted with toString(), and a missing coordinate is
            // written as "0.0".
            JobWorkAddressPickerScreen(
                onBack = { navController.popBackStack() },
                onAddAddress = {
                    navController.navigateOnce(
                        Screen.AddressEdit.createRoute(AddressEditRouteArgs(ownerType = "recruiter"))
                    )
                },
                onPreview = { address ->
                    navController.navigateOnce(
                        Screen.MapLocationPreview.createRoute(
                            MapLocationPreviewRouteArgs(
                                name = "工作地址",
                                address = address.detailText,
                                latitude = address.latitude ?: 0.0,
                                longitude = address.longitude ?: 0.0
                            )
                        )
                    )
                },
                onConfirm = { address ->
                    val parent = navController.previousBackStackEntry?.savedStateHandle
                    val selectedCityName = address.cityName.orEmpty().ifBlank { address.provinceName.orEmpty() }
                    var resolvedProvinceId = address.provinceId ?: 0
                    var resolvedProvinceName = address.provinceName.orEmpty()
                    var resolvedCityId = address.cityId ?: 0
                    var resolvedCityName = selectedCityName
                    var resolvedDistrictId = address.districtId ?: 0
                    var resolvedDistrictName = address.districtName.orEmpty()
                    // Regions whose province, city and district share one id and one name
                    val municipalityIds = setOf(710000, 810000, 820000, 990000)
                    val municipalityId = listOf(
                        address.districtId ?: 0,
                        address.cityId ?: 0,
                        address.provinceId ?: 0,
                    ).firstOrNull { it in municipalityIds }

                    if (municipalityId != null) {
                        // The region check searches the ids in district, city, province order, and
                        // the first one in municipalityIds wins. All three levels then take that
                        // id, plus the first non-blank name in the same order. For example, with
                        // district 0, city 810000 and province 810000, every id becomes 810000. If
                        // all names are blank, the existing names are kept.
                        val municipalityName = listOf(
                            address.districtName.orEmpty(),
                            address.cityName.orEmpty(),
                            address.provinceName.orEmpty(),
                        ).firstOrNull { it.isNotBlank() }.orEmpty()
                        resolvedProvinceId = municipalityId
                        resolvedCityId = municipalityId
                        resolvedDistrictId = municipalityId
                        if (municipalityName.isNotBlank()) {
                            resolvedProvinceName = municipalityName
                            resolvedCityName = municipalityName
                            resolvedDistrictName = municipalityName
                        }
                    } else if ((address.districtId ?: 0) <= 0 && (address.cityId ?: 0) > 0) {
                        // When there is no district but a city is known, the district borrows the
                        // city. With cityId 42 and districtId null, the district id becomes 42,
                        // and a blank district name becomes the city name, or the province name if
                        // the city name is blank.
                        if (resolvedDistrictName.isBlank()) {
                            resolvedDistrictName = selectedCityName
                        }
                        resolvedDistrictId = address.cityId ?: 0
                    }
                    parent?.set("${resultKey}_id", address.id.toString())
                    parent?.set("${resultKey}_province_id", resolvedProvinceId.toString())
                    parent?.set("${resultKey}_province_name", resolvedProvinceName)
                    parent?.set("${resultKey}_city_id", resolvedCityId.toString())
                    parent?.set("${resultKey}_city_name", resolvedCityName)
                    parent?.set("${resultKey}_district_id", resolvedDistrictId.toString())
                    parent?.set("${resultKey}_district_name", resolvedDistrictName)
                    parent?.set("${resultKey}_address", address.detailText)
                    parent?.set("${resultKey}_latitude", (address.latitude ?: 0.0).toString())
                    parent?.set("${resultKey}_longitude", (address.longitude ?: 0.0).toString())
                    parent?.set("${resultKey}_contact_name", address.contactName.orEmpty())
                    parent?.set("${resultKey}_contact_mobile", address.contactMobile.orEmpty())
                    navController.popBackStack()
                },
                refreshSignal = addressChanged
            )
        }
        // The editor takes its starting text and AI key from the entry that opened it. CreateJob
        // writes both keys just before navigating here.
        composable(
            route = Screen.EditDescription.route
        ) {
            // This handle is read during composition. Absent keys yield empty strings through
            // orEmpty().
            val previousHandle = navController.previousBackStackEntry?.savedStateHandle
            val initialContent = previousHandle
                ?.get<String>("create_job_description_input")
                .orEmpty()
            // onSave looks up previousBackStackEntry again at save time, writes the text under the
            // key CreateJob observes, and pops.
            EditDescriptionScreen(
                initialValue = initialContent,
                onBack = { navController.popBackStack() },
                onSave = { finalDescription ->
                    val parent = navController.previousBackStackEntry?.savedStateHandle
                    parent?.set("create_job_description_result", finalDescription)
                    navController.popBackStack()
                },
                aiKey = previousHandle?.get<String>("ai_description_key").orEmpty(),
            )
        }
        // Skill tag selection arguments arrive as a single JSON string in the "args" argument.
        composable(
            route = Screen.SkillTagSelect.route
        ) { entry ->
            val rawArgs = entry.arguments?.getString("args").orEmpty()
            // Route args may arrive raw or URL-encoded
            val routeArgs = rawArgs.takeIf { it.isNotBlank() }
                ?.let { value ->
                    runCatching {
                        // The first attempt decodes the string as-is. Using the nullable
                        // serializer means a literal JSON null yields null and falls through to
                        // the next attempt instead of throwing.
                        RouteArgCodec.json.decodeFromString(SkillTagSelectRouteArgs.serializer().nullable, value)
                    }.getOrNull() ?: runCatching {
                        // The second attempt URL-decodes the string first. If both attempts fail,
                        // or the argument is blank, the default SkillTagSelectRouteArgs() is used.
                        RouteArgCodec.json.decodeFromString(SkillTagSelectRouteArgs.serializer().nullable, Uri.decode(value))
                    }.getOrNull()
                }
                ?: SkillTagSelectRouteArgs()

            // Scoped to this entry, so the selection in progress survives trips to CustomSkillTag
            // and back.
            val viewModel: SkillTagSelectViewModel = hiltViewModel(entry)
            val savedStateHandle = entry.savedStateHandle
            val customSkillAddedSignal = savedStateHandle
                .getStateFlow<Long?>("custom_skill_added_signal", null)
                .collectAsState()
            // Unlike Preference, this effect clears both keys even when the name is missing or
            // blank. A bad result is therefore dropped rather than left pending.
            LaunchedEffect(customSkillAddedSignal.value) {
                if (customSkillAddedSignal.value == null) return@LaunchedEffect
                val pendingName = savedStateHandle.get<String>("custom_skill_added")
                if (!pendingName.isNullOrBlank()) {
                    viewModel.addCustom(pendingName)
                }
                savedStateHandle["custom_skill_added"] = null
                savedStateHandle["custom_skill_added_signal"] = null
            }

            // onConfirm writes the list and then a fresh timestamp into the opener's handle, which
            // is normally CreateJob. The effect there keys on the timestamp and reads the list.
            SkillTagSelectScreen(
                categoryId = routeArgs.categoryId,
                initialSelected = routeArgs.selected,
                onBack = { navController.popBackStack() },
                onConfirm = { result ->
                    navController.previousBackStackEntry?.savedStateHandle?.set("skill_tag_selected", result)
                    navController.previousBackStackEntry?.savedStateHandle?.set("skill_tag_selected_signal", SystemClock.elapsedRealtime())
                    navController.popBackStack()
                },
                onAddCustom = {
                    navController.navigateOnce(Screen.CustomSkillTag.route)
                }
            )
        }
        // Writes the entered name and a timestamp into whichever entry is below it. Preference and
        // SkillTagSelect both listen on these same two keys.
        composable(
            route = Screen.CustomSkillTag.route
        ) {
            CustomSkillTagScreen(
                onBack = { navController.popBackStack() },
                onConfirm = { name ->
                    val parent = navController.previousBackStackEntry?.savedStateHandle
                    parent?.set("custom_skill_added", name)
                    parent?.set("custom_skill_added_signal", SystemClock.elapsedRealtime())
                    navController.popBackStack()
                }
            )
        }
}

/**
 * getBackStackEntry throws IllegalArgumentException when no entry for the route is on the back
 * stack. runCatching turns that case into null, which the callers handle by popping.
 */
private fun NavHostController.findCreateJobEntry(): NavBackStackEntry? {
    return runCatching {
        getBackStackEntry(Screen.CreateJob.route)
    }.getOrNull()
}
