/*
 * Drives a transfer-listing detail screen. It decodes the navigation argument into an item id and
 * an optional list snapshot, shows that snapshot at once, and replaces it with the repository
 * result from load(). Calling goes in steps: callPhone() checks login and readiness, asks the
 * repository for a private-call result, and turns the decision into a confirmation dialog or a
 * toast; confirmCall() then emits a Dial effect. Screen state lives in one StateFlow, while login
 * prompts and dialing go out once through the effects SharedFlow.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.TransferDetailRouteArgs
import com.solnevan.talent.core.navigation.TransferListRouteSnapshot
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.discover.model.TransferDetailModel
import com.solnevan.talent.domain.common.discover.model.TransferPrivateCallResult
import com.solnevan.talent.domain.common.discover.repository.DiscoverRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

class TransferDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: DiscoverRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    // The route argument may arrive raw or URI-encoded; fall back to defaults when neither parses.
    private val routeArgs = savedStateHandle.get<String>("args").orEmpty()
        .takeIf { it.isNotBlank() }
        ?.let { raw ->
            runCatching {
                RouteArgCodec.json.decodeFromString(TransferDetailRouteArgs.serializer().nullable, raw)
            }.getOrNull()
                ?: runCatching {
                    RouteArgCodec.json.decodeFromString(
                        TransferDetailRouteArgs.serializer().nullable,
                        Uri.decode(raw)
                    )
                }.getOrNull()
        }
        ?: TransferDetailRouteArgs()

    private val itemId: Int = routeArgs.itemId
    /**
     * The snapshot from the list screen fills the detail before any network call; with no snapshot
     * the item starts null and load() shows a spinner.
     */
    private val initialItem = routeArgs.snapshot?.toDetail(itemId)

    private val _state = MutableStateFlow(TransferDetailUiState(item = initialItem))
    val state: StateFlow<TransferDetailUiState> = _state.asStateFlow()

    /**
     * One buffer slot lets tryEmit hand an effect to a busy collector without suspending; with no
     * collector at all the effect is not kept.
     */
    private val _effects = MutableSharedFlow<TransferCallEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<TransferCallEffect> = _effects.asSharedFlow()

    private var callJob: Job? = null

    fun load() {
        // The spinner appears only when nothing is shown yet, so a snapshot-prefilled screen
        // refreshes silently.
        _state.update { it.copy(isLoading = it.item == null) }
        viewModelScope.launch {
            try {
                val item = repo.getTransferDetail(itemId)
                _state.update { it.copy(isLoading = false, item = item) }
            } catch (_: Exception) {
                _state.update { it.copy(isLoading = false) }
                // The failure toast is skipped when a snapshot or earlier load is still on screen.
                if (_state.value.item == null) toast("商机详情加载失败，请重试")
            }
        }
    }

    fun callPhone() {
        val current = _state.value
        // Ignores taps while a request is in flight or a dialog is already open.
        if (current.isCalling || current.dialog != null) return
        if (!isLoggedIn()) {
            _effects.tryEmit(TransferCallEffect.RequireLogin)
            return
        }
        if (current.item == null) {
            toast("商机详情尚未加载完成")
            return
        }

        // isCalling is set before launching, so a second tap returns at the guard above.
        _state.update { it.copy(isCalling = true) }
        // Cancelling any earlier job keeps a stale result from writing state.
        callJob?.cancel()
        callJob = viewModelScope.launch {
            handlePrivateCallResult(repo.transferPrivateCall(itemId))
        }
    }

    private fun handlePrivateCallResult(result: ApiResult<TransferPrivateCallResult>) {
        // Rejected also closes any dialog, Unavailable leaves the dialog field as it is, and
        // Confirm opens a dialog carrying the number.
        when (val decision = transferCallDecision(result)) {
            is TransferCallDecision.Rejected -> {
                _state.update { it.copy(isCalling = false, dialog = null) }
                toast(decision.message)
            }

            TransferCallDecision.Unavailable -> {
                _state.update { it.copy(isCalling = false) }
                toast("暂时无法拨打")
            }

            is TransferCallDecision.Confirm -> {
                _state.update {
                    it.copy(
                        isCalling = false,
                        dialog = TransferCallDialogState(
                            message = decision.message,
                            phoneNumber = decision.phoneNumber
                        )
                    )
                }
            }
        }
    }

    fun confirmCall() {
        val dialog = _state.value.dialog ?: return
        // The dialog closes even when the number is blank, in which case nothing is dialed.
        _state.update { it.copy(dialog = null) }
        if (dialog.phoneNumber.isNotBlank()) {
            _effects.tryEmit(TransferCallEffect.Dial(dialog.phoneNumber))
        }
    }

    fun dismissDialog() {
        _state.update { it.copy(dialog = null) }
    }

    fun onDialFailed() {
        toast("未找到可用的拨号应用")
    }

    /**
     * Resetting to null lets the next toast, even with the same text, count as a state change.
     */
    fun clearToast() {
        _state.update { it.copy(toastMessage = null) }
    }

    /**
     * A userId of zero or below counts as signed out, which sends RequireLogin.
     */
    private fun isLoggedIn(): Boolean = tokenManager.userId > 0

    private fun toast(message: String) {
        _state.update { it.copy(toastMessage = message) }
    }
}

/**
 * Copies the snapshot's display fields, taking the id from the route rather than the snapshot.
 */
private fun TransferListRouteSnapshot.toDetail(itemId: Int) = TransferDetailModel(
    id = itemId,
    title = title,
    coverImage = coverImage,
    storeType = storeType,
    area = area,
    isAreaNegotiable = isAreaNegotiable,
    transferFee = transferFee,
    isTransferFeeNegotiable = isTransferFeeNegotiable,
    monthlyRent = monthlyRent,
    isRentNegotiable = isRentNegotiable,
    cityName = cityName,
    districtName = districtName,
    contactPhone = contactPhone,
    userAvatar = userAvatar,
    userName = userName
)
