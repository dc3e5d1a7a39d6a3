/*
 * Registers the transfer publishing screens: a create form and a management list whose onCreate
 * opens that form with a type and id. The form gets results back from picker screens through its
 * own back-stack entry's SavedStateHandle. Each picker is opened with a result key, and the form
 * watches those keys as state flows. Each value that arrives is passed to the view model once and
 * then cleared.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnevan.talent.domain.common.discover.model.TransferCityPickResult
import com.solnevan.talent.domain.common.discover.model.TransferStoreAddressResult
import com.solnevan.talent.domain.common.discover.ui.screen.TransferCreateScreen
import com.solnevan.talent.domain.common.discover.ui.screen.TransferManageScreen
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateViewModel

fun NavGraphBuilder.transferPublishGraph(navController: NavHostController) {

    // If the route leaves them out, type defaults to 1 and id to 0.
    composable(
        Screen.TransferCreate.route,
        arguments = listOf(
            navArgument("type") { type = NavType.IntType; defaultValue = 1 },
            navArgument("id") { type = NavType.IntType; defaultValue = 0 }
        )
    ) { backStackEntry ->
        val screenViewModel: TransferCreateViewModel = hiltViewModel()
        val savedStateHandle = backStackEntry.savedStateHandle
        // Null means no pick is pending. The entry's handle outlives the trip to the picker, so a
        // value set there appears here on return.
        val selectedCityId by savedStateHandle.getStateFlow<String?>("transfer_publish_city_id", null)
            .collectAsState()
        val selectedStoreAddressId by savedStateHandle.getStateFlow<String?>("transfer_store_address_id", null)
            .collectAsState()

        // Keyed on the value, so it runs each time a new id arrives. from() reads the handle, so
        // it must run before the key is removed.
        LaunchedEffect(selectedCityId) {
            selectedCityId?.let { id ->
                screenViewModel.applyCityPickResult(TransferCityPickResult.from(savedStateHandle))
                // Setting the key back to null lets a later pick of the same city change the state
                // and fire again.
                savedStateHandle.remove<String?>("transfer_publish_city_id")
            }
        }
        LaunchedEffect(selectedStoreAddressId) {
            selectedStoreAddressId?.let { id ->
                screenViewModel.applyStoreAddressResult(TransferStoreAddressResult.from(savedStateHandle))
                savedStateHandle.remove<String?>("transfer_store_address_id")
            }
        }

        TransferCreateScreen(
            onPickRegion = {
                navigateOnce(
                    navController,
                    Screen.RegionTwoColumnCitySelect.createRoute(
                        resultKey = "transfer_publish_city_id",
                        selectedIds = selectedCityId.orEmpty(),
                        title = "城市选择"
                    )
                )
            },
            onPickAddress = {
                navigateOnce(
                    navController,
                    Screen.AddressManage.createRoute("recruiter", resultKey = "transfer_store_address")
                )
            },
            onBack = { navController.popBackStack() },
            onSuccess = { navController.popBackStack() },
            viewModel = screenViewModel
        )
    }

    // The type and id from the list go into the create route and override its defaults.
    composable(Screen.TransferManage.route) {
        TransferManageScreen(
            onBack = { navController.popBackStack() },
            onCreate = { type, id ->
                navigateOnce(navController, Screen.TransferCreate.createRoute(type, id))
            }
        )
    }

}
