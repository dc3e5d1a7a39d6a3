/*
 * Checks the address editor's selections, then saves or deletes an address through the repository
 * in a coroutine on the given scope, writing progress and outcome into the shared UI state flow.
 * Both operations set isSaving and clear error before calling the repository. On success they
 * close the editor, call reload and then the caller's onSuccess. On failure they keep the editor
 * open and store the exception message. The save request is built by toSaveRequest from the state
 * as it was when save was called.
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel

import com.solnevan.talent.domain.common.address.model.AddressOwnerType
import com.solnevan.talent.domain.common.address.repository.AddressRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class AddressSaveCoordinator(
    private val ownerType: AddressOwnerType,
    private val state: MutableStateFlow<AddressManageUiState>,
    private val repository: AddressRepository,
    private val scope: CoroutineScope,
    private val reload: () -> Unit
) {

    fun save(
        addressLabel: String,
        workLocation: String,
        houseNumber: String,
        isPrimary: Boolean,
        onSuccess: () -> Unit = {}
    ) {
        // The snapshot is read once, and the request built inside launch uses it, so selections
        // changed after this call do not reach the request.
        val currentState = state.value
        val selectedProvince = currentState.selectedProvince
        // Checks run in the order province, district, work location. Only the first missing value
        // sets an error, and nothing is launched, so isSaving is left unchanged.
        if (selectedProvince == null) {
            setError("请选择所在区域")
            return
        }
        val selectedDistrict = currentState.selectedDistrict
        if (selectedDistrict == null) {
            setError("请选择区县")
            return
        }
        // isBlank treats a location made only of whitespace as missing.
        if (workLocation.isBlank()) {
            setError("请选择工作地点")
            return
        }
        scope.launch {
            // Clearing error here removes a message left by an earlier failed check or failed
            // save.
            state.update {
                it.copy(
                    isSaving = true,
                    error = ""
                )
            }
            val request = currentState.toSaveRequest(
                province = selectedProvince,
                district = selectedDistrict,
                addressLabel = addressLabel,
                workLocation = workLocation,
                houseNumber = houseNumber,
                isPrimary = isPrimary
            )
            // Any thrown error becomes error with isSaving reset. The editor stays open,
            // so the same input can be retried.
            runCatching { repository.save(ownerType, request) }
                .onSuccess {
                    // Setting editing to null and isAdding to false closes the editor before
                    // reload is called.
                    state.update {
                        it.copy(
                            isSaving = false,
                            editing = null,
                            isAdding = false
                        )
                    }
                    // reload is called before onSuccess, so the caller's callback runs after the
                    // refresh has been started.
                    reload()
                    onSuccess()
                }
                .onFailure { error ->
                    state.update {
                        it.copy(
                            isSaving = false,
                            error = error.message.orEmpty()
                        )
                    }
                }
        }
    }

    fun delete(id: Int, onSuccess: () -> Unit = {}) {
        // Ids of zero or below return without an error or state change. Zero is the id
        // toSaveRequest uses for an address that is not being edited.
        if (id <= 0) return
        scope.launch {
            state.update {
                it.copy(
                    isSaving = true,
                    error = ""
                )
            }
            // Failure handling matches save: isSaving is reset and the message is shown, while
            // editing and isAdding keep their values.
            runCatching { repository.delete(ownerType, id) }
                .onSuccess {
                    state.update {
                        it.copy(
                            isSaving = false,
                            editing = null,
                            isAdding = false
                        )
                    }
                    reload()
                    onSuccess()
                }
                .onFailure { error ->
                    state.update {
                        it.copy(
                            isSaving = false,
                            error = error.message.orEmpty()
                        )
                    }
                }
        }
    }

    /**
     * Sets only the message and leaves isSaving and the editor as they are.
     */
    private fun setError(message: String) {
        state.update {
            it.copy(
                error = message
            )
        }
    }
}
