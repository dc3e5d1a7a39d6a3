/*
 * Holds the screen state for listing, adding, editing and deleting addresses of one owner type,
 * and hands each screen action to a helper object. The list loader, editor, save coordinator and
 * map result applier all write to the same MutableStateFlow, so every change reaches observers
 * through the single read-only state flow. The address list and the address labels start loading
 * when the view model is constructed. The save coordinator also receives load as a callback.
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.domain.common.address.model.AddressOwnerType
import com.solnevan.talent.domain.common.address.model.AddressRegionSelection
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.address.model.resolveAddressRegion
import com.solnevan.talent.domain.common.address.repository.AddressRepository
import com.solnevan.talent.domain.common.repository.CommonRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddressManageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    repository: AddressRepository,
    private val commonRepository: CommonRepository
) : ViewModel() {

    /**
     * The owner type comes from the "owner_type" saved-state argument, and "recruiter" is used
     * when that key is absent.
     */
    private val ownerType: AddressOwnerType =
        AddressOwnerType.from(savedStateHandle.get<String>("owner_type") ?: "recruiter")

    private val _state = MutableStateFlow(AddressManageUiState(ownerType = ownerType))
    val state: StateFlow<AddressManageUiState> = _state.asStateFlow()

    /**
     * These helpers capture _state, so they must be declared after it. The init block below must
     * stay after them, because property initializers and init blocks run in declaration order and
     * load() would otherwise reach an uninitialized listLoader.
     */
    private val listLoader = AddressListLoader(ownerType, _state, repository, viewModelScope)
    private val editor = AddressEditor(_state)
    private val saveCoordinator = AddressSaveCoordinator(ownerType, _state, repository, viewModelScope, ::load)
    private val mapResultApplier = MapResultApplier(_state)
    /**
     * Guards ensureInit so that the editor is set up at most once for each view model instance.
     */
    private var editorInitialized = false

    init {
        load()
        loadAddressLabels()
    }

    private fun loadAddressLabels() {
        viewModelScope.launch {
            _state.update { it.copy(isAddressLabelsLoading = true) }
            // On failure the exception message becomes the error text, or an empty string when it
            // has none. isAddressLabelsLoading is cleared on both paths.
            runCatching { commonRepository.getAddressLabels() }
                .onSuccess { labels -> _state.update { it.copy(addressLabels = labels, isAddressLabelsLoading = false) } }
                .onFailure { error -> _state.update { it.copy(error = error.message.orEmpty(), isAddressLabelsLoading = false) } }
        }
    }

    fun load() {
        listLoader.load()
    }

    fun toggleManagerMode() {
        _state.update { it.copy(isManagerMode = !it.isManagerMode) }
    }

    /**
     * Only the first call has an effect, and later calls are ignored even when they pass a
     * different address. A null address opens an empty add form, and any other address opens the
     * editor filled from it.
     */
    fun ensureInit(initialAddress: ManagedAddress?) {
        if (editorInitialized) return
        editorInitialized = true
        if (initialAddress == null) {
            editor.startAdd()
        } else {
            editor.startEdit(initialAddress)
        }
    }

    fun startAdd() {
        editor.startAdd()
    }

    fun startEdit(item: ManagedAddress) {
        editor.startEdit(item)
    }

    fun closeEditor() {
        editor.closeEditor()
    }

    fun updateMapCoordinates(latitude: Double, longitude: Double) {
        mapResultApplier.updateMapCoordinates(latitude, longitude)
    }

    fun applyRegionSelection(
        provinceId: Int,
        provinceName: String,
        cityId: Int,
        cityName: String,
        districtId: Int,
        districtName: String
    ) {
        // Converts the six raw picker values into the province, second-level and district
        // selections and the other-region flag stored in state. Any previous error is cleared as
        // well.
        val region = resolveAddressRegion(
            AddressRegionSelection(
                provinceId = provinceId,
                provinceName = provinceName,
                cityId = cityId,
                cityName = cityName,
                districtId = districtId,
                districtName = districtName
            )
        )
        _state.update {
            it.copy(
                selectedProvince = region.province,
                selectedSecond = region.second,
                selectedDistrict = region.district,
                isOtherRegionMode = region.isOtherRegion,
                error = ""
            )
        }
    }

    fun save(
        addressLabel: String,
        workLocation: String,
        houseNumber: String,
        isPrimary: Boolean,
        onSuccess: () -> Unit = {}
    ) {
        saveCoordinator.save(addressLabel, workLocation, houseNumber, isPrimary, onSuccess)
    }

    /**
     * The onSuccess callback defaults to a no-op, so callers that need no follow-up can omit it.
     */
    fun delete(id: Int, onSuccess: () -> Unit = {}) {
        saveCoordinator.delete(id, onSuccess)
    }
}
