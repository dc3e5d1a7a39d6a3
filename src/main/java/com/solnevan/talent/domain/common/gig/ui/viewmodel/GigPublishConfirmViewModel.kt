/*
 * Prices the gig draft held in GigPublishDraftStore and submits it as a shift order. buildState
 * reads the draft when the view model is created and again on refreshFromDraft. confirmAndPay
 * re-reads the draft, checks it, and calls repo.createShift in viewModelScope. If the response has
 * a non-blank order number, it clears the draft and sends OpenCheckout through effects. Failures
 * appear as toastMessage until clearToast is called, and isBusy makes confirmAndPay return early
 * while a request is running.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.gig.model.GigPublishDraftStore
import com.solnevan.talent.domain.common.gig.repository.GigRepository
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GigPublishConfirmViewModel @Inject constructor(
    private val repo: GigRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(buildState())
    val uiState: StateFlow<GigPublishConfirmUiState> = _uiState.asStateFlow()

    /**
     * With one extra buffer slot, emit can return without waiting for a slow collector; with no
     * replay, only collectors subscribed at that moment receive the effect.
     */
    private val _effects = MutableSharedFlow<GigPublishConfirmEffect>(
        extraBufferCapacity = 1,
    )
    val effects: SharedFlow<GigPublishConfirmEffect> = _effects.asSharedFlow()

    fun clearToast() = _uiState.update { it.copy(toastMessage = null) }

    fun refreshFromDraft() {
        // This replaces the whole state, so isBusy and toastMessage go back to their defaults.
        _uiState.value = buildState()
    }

    fun confirmAndPay() {
        if (_uiState.value.isBusy) return
        // The draft is read again here instead of using uiState, so the submitted values are
        // whatever the store holds now.
        val d = GigPublishDraftStore.read()
        // "12.5" becomes 1250 cents; a blank or unparsable price becomes 0, which the check below
        // rejects.
        val takeCents = d.takeHomeYuan.toDoubleOrNull()?.let { (it * 100).roundToInt() } ?: 0
        if (takeCents <= 0 || d.tradeCode.isBlank() || d.addressId <= 0) {
            _uiState.update { it.copy(toastMessage = "草稿不完整，请返回修改") }
            return
        }
        viewModelScope.launch {
            // Set inside the coroutine, before the suspending repository call.
            _uiState.update { it.copy(isBusy = true) }
            when (
                val r = repo.createShift(
                    tradeCode = d.tradeCode,
                    tradeName = d.tradeName,
                    requiredCertCatalogId = d.requiredCertCatalogId,
                    workDate = d.workDate,
                    startHm = d.startHm,
                    endHm = d.endHm,
                    peopleCount = d.peopleCount,
                    takeHomeAmountFen = takeCents,
                    description = d.description.trim(),
                    addressId = d.addressId,
                    workPlaceType = 1,
                )
            ) {
                is ApiResult.Error ->
                    _uiState.update {
                        // A blank server message falls back to a generic failure text.
                        it.copy(isBusy = false, toastMessage = r.message.ifBlank { "创建失败" })
                    }
                is ApiResult.Exception ->
                    _uiState.update {
                        it.copy(isBusy = false, toastMessage = r.e.message ?: "创建失败")
                    }
                is ApiResult.Success -> {
                    // A success with a blank order number keeps the draft and shows a toast,
                    // because checkout cannot open without an order number.
                    val orderNo = r.data.orderNo.trim()
                    if (orderNo.isEmpty()) {
                        _uiState.update {
                            it.copy(
                                isBusy = false,
                                toastMessage = "建单成功但缺少订单号，请稍后在日结班次查看",
                            )
                        }
                        return@launch
                    }
                    // The draft is cleared only on this path, so every failure keeps it for
                    // another try.
                    GigPublishDraftStore.clear()
                    _uiState.update { it.copy(isBusy = false) }
                    _effects.emit(GigPublishConfirmEffect.OpenCheckout(orderNo))
                }
            }
        }
    }

    private fun buildState(): GigPublishConfirmUiState {
        val d = GigPublishDraftStore.read()
        val takeCents = d.takeHomeYuan.toDoubleOrNull()?.let { (it * 100).roundToInt() } ?: 0
        // 每人服务费为到手价的 20%
        val feeEach = (takeCents * 0.2).roundToInt()
        // For a take-home of "100", the fee is 2000 cents and totalEach is 12000. With 3 people,
        // totalFee is 36000, shown as "360.00", while the fee text stays per person at "20.00".
        val totalEach = takeCents + feeEach
        val totalFee = totalEach * d.peopleCount
        return GigPublishConfirmUiState(
            tradeName = d.tradeName,
            workDate = d.workDate,
            startHm = d.startHm,
            endHm = d.endHm,
            peopleCount = d.peopleCount,
            storeName = d.storeName,
            description = d.description,
            takeHomeYuan = d.takeHomeYuan,
            feeYuanText = "%.2f".format(feeEach / 100.0),
            dueYuanText = "%.2f".format(totalFee / 100.0),
        )
    }
}
