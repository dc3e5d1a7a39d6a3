/*
 * Shows the address-management list by collecting the view model's state and passing it, with
 * callbacks, to AddressListContent. Any non-blank error is shown as a toast, and the list reloads
 * when the caller supplies a new positive refresh signal. Delete goes through the view model by
 * address id. Back, select, add and edit are handed to the caller.
 */
package com.solnevan.talent.domain.common.address.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageViewModel

@Composable
fun AddressManageScreen(
    onBack: () -> Unit,
    onSelect: ((ManagedAddress) -> Unit)? = null,
    onAdd: () -> Unit = {},
    onEdit: (ManagedAddress) -> Unit = {},
    refreshSignal: Long = 0L,
    viewModel: AddressManageViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on the error text, so recomposition does not show the toast again, and a repeat of the
    // identical message does not trigger it either.
    LaunchedEffect(state.error) {
        if (state.error.isNotBlank()) {
            AppToast.show(state.error)
        }
    }

    // Reload the address list whenever a positive refresh signal arrives
    LaunchedEffect(refreshSignal) {
        // The default of zero skips a load on first composition, and each new positive value (for
        // example 1 then 2) triggers exactly one load.
        if (refreshSignal > 0L) {
            viewModel.load()
        }
    }

    AddressListContent(
        state = state,
        onBack = onBack,
        onSelectAddress = onSelect,
        onRefresh = viewModel::load,
        onToggleManager = viewModel::toggleManagerMode,
        onAdd = onAdd,
        onEdit = onEdit,
        onDelete = { address -> viewModel.delete(address.id) }
    )
}
