/*
 * Registers the gig destinations in the navigation graph and maps each screen's callbacks to
 * routes, mostly through navigateOnce. Picker screens hand results back through the calling
 * entry's SavedStateHandle: the hall and publish destinations watch a key, pass its value to their
 * Hilt view model, then reset it to null. Publishing runs from the publish screen through the time
 * and address pickers to confirm, which replaces the publish flow with the posted-shifts list and
 * opens the checkout page. Detail opens in managing mode only from that list.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.common.gig.model.GigAddressPickResult
import com.solnevan.talent.domain.common.gig.ui.screen.GigDetailScreen
import com.solnevan.talent.domain.common.gig.ui.screen.GigHallScreen
import com.solnevan.talent.domain.common.gig.ui.screen.GigMineShiftsScreen
import com.solnevan.talent.domain.common.gig.ui.screen.GigMyAcceptsScreen
import com.solnevan.talent.domain.common.gig.ui.screen.GigPublishConfirmScreen
import com.solnevan.talent.domain.common.gig.ui.screen.GigPublishScreen
import com.solnevan.talent.domain.common.gig.ui.screen.GigWhenScreen
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigHallViewModel
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishViewModel

/** Gig 路由组：大厅、详情、我的接单、发单、时间选择、发单确认、我发布的班次。 */
fun NavGraphBuilder.gigGraph(
    navController: NavHostController,
    openLink: (url: String, title: String) -> Unit,
) {
        composable(Screen.GigHall.route) { backStackEntry ->
            val gigHallViewModel: GigHallViewModel = hiltViewModel()
            // The handle belongs to this hall entry, so the city picker must write its result into
            // this entry under the same key that is passed as resultKey below.
            val savedStateHandle = backStackEntry.savedStateHandle
            val cityResult = savedStateHandle.getStateFlow<String?>(
                "gig_hall_city_id",
                null,
            ).collectAsStateWithLifecycle()
            // Keyed on the value, so the effect runs again each time a new city id arrives;
            // resetting the key to null afterwards means each result is applied once, and the
            // rerun caused by the reset returns early at the null check.
            LaunchedEffect(cityResult.value) {
                val s = cityResult.value ?: return@LaunchedEffect
                gigHallViewModel.applyCityFilterFromNav(s)
                savedStateHandle["gig_hall_city_id"] = null
            }
            GigHallScreen(
                onBack = { navController.popBackStack() },
                onOpenDetail = { id ->
                    navigateOnce(navController, Screen.GigDetail.createRoute(id))
                },
                onOpenCitySelect = { effectiveId ->
                    val idStr = effectiveId.takeIf { it > 0 }?.toString()
                    navigateOnce(
                        navController,
                        Screen.RegionCitySelect.filterRoute(
                            mode = "single",
                            resultKey = "gig_hall_city_id",
                            selectedIds = idStr ?: "",
                        ),
                    )
                },
                viewModel = gigHallViewModel,
            )
        }
        // Both arguments have defaults, so the route resolves even when an id or the managing flag
        // is left out; shift_id is typed as a string with default "0".
        composable(
            route = Screen.GigDetail.route,
            arguments = listOf(
                navArgument("shift_id") { type = NavType.StringType; defaultValue = "0" },
                navArgument("managing") { type = NavType.BoolType; defaultValue = false },
            ),
        ) { entry ->
            GigDetailScreen(
                onBack = { navController.popBackStack() },
                isManaging = entry.arguments?.getBoolean("managing") == true,
                onOpenPersonalCertify = {
                    navigateOnce(
                        navController,
                        Screen.PersonalCertify.createRoute(
                            continueTo = "user_qualification",
                            continueScene = "skill",
                        ),
                    )
                },
                onOpenUserQualification = { scene ->
                    navigateOnce(
                        navController,
                        Screen.UserQualification.createRoute(scene),
                    )
                },
            )
        }
        composable(Screen.GigMyAccepts.route) {
            GigMyAcceptsScreen(
                onBack = { navController.popBackStack() },
                onOpenDetail = { shiftId ->
                    navigateOnce(navController, Screen.GigDetail.createRoute(shiftId))
                },
                onOpenHall = { navigateOnce(navController, Screen.GigHall.route) },
            )
        }
        composable(Screen.GigPublish.route) { backStackEntry ->
            val gigPublishViewModel: GigPublishViewModel = hiltViewModel()
            val savedStateHandle = backStackEntry.savedStateHandle
            // The effect below watches only this id key, then builds the full result from the same
            // handle with GigAddressPickResult.from.
            val addrRecruiter = savedStateHandle.getStateFlow<String?>(
                "gig_publish_address_id",
                null,
            ).collectAsState()
            LaunchedEffect(addrRecruiter.value) {
                val idStr = addrRecruiter.value ?: return@LaunchedEffect
                gigPublishViewModel.applyAddressResult(GigAddressPickResult.from(savedStateHandle))
                // Resetting the key after applying stops a recomposition or return from applying
                // the same address twice.
                savedStateHandle["gig_publish_address_id"] = null
            }
            val lifecycleOwner = LocalLifecycleOwner.current
            // An observer added while the entry is already resumed still receives ON_RESUME, so
            // the draft reloads on first display as well as on every later return. The time picker
            // pops back with no result, so this reload is the only refresh this graph triggers
            // when it closes.
            DisposableEffect(lifecycleOwner, gigPublishViewModel) {
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME) gigPublishViewModel.reloadDraft()
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                // Removing the observer when the effect leaves composition or its keys change
                // keeps the entry from holding observers that call an old view model.
                onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            GigPublishScreen(
                onBack = { navController.popBackStack() },
                onOpenConfirm = { navigateOnce(navController, Screen.GigPublishConfirm.route) },
                onPickAddress = {
                    navigateOnce(
                        navController,
                        Screen.AddressManage.createRoute(
                            ownerType = "recruiter",
                            resultKey = "gig_publish_address",
                        ),
                    )
                },
                onPickWhen = { navigateOnce(navController, Screen.GigWhen.route) },
                viewModel = gigPublishViewModel,
            )
        }
        composable(Screen.GigWhen.route) {
            GigWhenScreen(
                onBack = { navController.popBackStack() },
                onDone = { navController.popBackStack() },
            )
        }
        composable(Screen.GigPublishConfirm.route) {
            GigPublishConfirmScreen(
                onBack = { navController.popBackStack() },
                onOpenCheckout = { orderNo ->
                    navigateOnce(navController, Screen.GigMineShifts.route) {
                        // Popping up to and including the publish route takes both the publish and
                        // confirm screens off the stack, so Back from the shift list skips the
                        // finished flow.
                        popUpTo(Screen.GigPublish.route) { inclusive = true }
                    }
                    val h5 = AppConfig.h5CheckoutUrl(orderNo)
                    openLink(h5, "收银台")
                },
            )
        }
        composable(Screen.GigMineShifts.route) {
            GigMineShiftsScreen(
                onBack = { navController.popBackStack() },
                onOpenPublish = { navigateOnce(navController, Screen.GigPublish.route) },
                onOpenDetail = { id ->
                    navigateOnce(navController, Screen.GigDetail.createRoute(id, managing = true))
                },
            )
        }
}
