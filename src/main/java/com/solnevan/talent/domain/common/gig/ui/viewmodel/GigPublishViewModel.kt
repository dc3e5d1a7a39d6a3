/*
 * Drives the first gig-publishing step by writing each user edit through
 * GigPublishDraftStore.update and then copying the returned draft into the StateFlow, so the UI
 * and the store hold the same draft. Init moves the calendar to the draft's month and starts
 * loading trades. Navigation requests go out once each through a SharedFlow of effects. Validation
 * failures set toastMessage, which the UI clears with clearToast. goNext runs its checks in a
 * fixed order and writes the draft back only when every check passes.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.gig.model.GigAddressPickResult
import com.solnevan.talent.domain.common.gig.model.GigPublishDraftStore
import com.solnevan.talent.domain.common.gig.model.GigScheduleRules
import com.solnevan.talent.domain.common.gig.model.GigTrade
import com.solnevan.talent.domain.common.gig.repository.GigRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each HH:mm string becomes minutes since midnight, and missing or non-numeric parts count as 0.
 * For example, 09:30 to 11:15 is 105 minutes and reads as 1小时45分钟. A zero or negative span, which
 * includes an end time after midnight, returns the prompt instead.
 */
internal fun gigDurationText(startHm: String, endHm: String): String {
    val start = startHm.split(":").let { (it.getOrNull(0)?.toIntOrNull() ?: 0) * 60 + (it.getOrNull(1)?.toIntOrNull() ?: 0) }
    val end = endHm.split(":").let { (it.getOrNull(0)?.toIntOrNull() ?: 0) * 60 + (it.getOrNull(1)?.toIntOrNull() ?: 0) }
    val minutes = end - start
    if (minutes <= 0) return "请把结束时间调到开始之后"
    val hours = minutes / 60
    val remain = minutes % 60
    return when {
        hours > 0 && remain > 0 -> "工作时长 ${hours}小时${remain}分钟"
        hours > 0 -> "工作时长 ${hours}小时"
        else -> "工作时长 ${remain}分钟"
    }
}

/**
 * Keeps only digits and dots, strips leading zeros from the whole part, and keeps at most two
 * decimal digits. Digits after a second dot join the decimals. Examples: "007.5" gives "7.5",
 * ".567" gives "0.56", "00" gives "0", "1.2.3" gives "1.23", "12." stays "12.", and text with no
 * digits gives "".
 */
internal fun sanitizeGigMoneyInput(raw: String): String {
    val filtered = raw.filter { it.isDigit() || it == '.' }
    val dotIndex = filtered.indexOf('.')
    val intPart = if (dotIndex >= 0) filtered.substring(0, dotIndex) else filtered
    val cleanInt = intPart.trimStart('0').ifEmpty { if (filtered.startsWith('0') || dotIndex == 0) "0" else "" }
    if (dotIndex < 0) return cleanInt
    val decimal = filtered.substring(dotIndex + 1).filter { it.isDigit() }.take(2)
    return "$cleanInt.$decimal"
}

/**
 * 发布兼职第 1 步：工种、到店地点、工作日期与时间、招聘人数、实付报酬、班次说明。
 */
@HiltViewModel
class GigPublishViewModel @Inject constructor(
    private val repo: GigRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(
        GigPublishUiState(
            draft = GigPublishDraftStore.read(),
        )
    )
    val uiState: StateFlow<GigPublishUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an effect emitted while nothing collects is lost. The one extra slot lets
     * emit return without waiting on a slow collector.
     */
    private val _effects = MutableSharedFlow<GigPublishEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<GigPublishEffect> = _effects.asSharedFlow()

    init {
        var st0 = _uiState.value
        val d0 = st0.draft
        val cal = Calendar.getInstance()
        // A stored date sets the calendar year and month, with the second dash-separated field
        // shifted to zero-based, so "03" gives calendarMonth 2. A missing month segment throws
        // inside runCatching and also falls back.
        if (d0.workDate.isNotBlank()) {
            // 草稿日期无法解析时保留初始状态
            st0 = runCatching {
                val p = d0.workDate.split("-")
                st0.copy(
                    calendarYear = p[0].toInt(),
                    calendarMonth = p[1].toInt() - 1,
                )
            }.getOrDefault(st0)
        } else {
            st0 = st0.copy(
                calendarYear = cal.get(Calendar.YEAR),
                calendarMonth = cal.get(Calendar.MONTH),
            )
        }
        // The state is published before loadTrades launches, so trade results are merged into a
        // state that already has the restored calendar fields.
        _uiState.value = st0
        loadTrades()
    }

    fun clearToast() = _uiState.update { it.copy(toastMessage = null) }

    /**
     * Picks up draft changes that were written to the store outside this view model's setters.
     */
    fun reloadDraft() {
        _uiState.update { it.copy(draft = GigPublishDraftStore.read()) }
    }

    /** 将选址结果合并进草稿，供「发布兼职」第一步展示。 */
    fun applyAddressResult(result: GigAddressPickResult) {
        // A result with a non-positive addressId is ignored. The store name falls back to the
        // address text, then to a fixed label when both are blank.
        if (result.addressId <= 0) return
        val d = GigPublishDraftStore.update { old ->
            old.copy(
                addressId = result.addressId,
                storeName = result.name.ifBlank { result.address }.ifBlank { "企业地址" },
            )
        }
        _uiState.update { it.copy(draft = d) }
    }

    fun showTradeSheet(show: Boolean) = _uiState.update { state ->
        state.copy(showTradeSheet = show)
    }

    /**
     * Code, name and certificate id are copied from one trade together, and the sheet closes in
     * the same state update.
     */
    fun selectTrade(trade: GigTrade) {
        val d = GigPublishDraftStore.update { old ->
            old.copy(
                tradeCode = trade.tradeCode,
                tradeName = trade.tradeName,
                requiredCertCatalogId = trade.requiredCertCatalogId,
            )
        }
        _uiState.update { it.copy(draft = d, showTradeSheet = false) }
    }

    /**
     * The day is pinned to 1 before year and month are set, so a late current day cannot overflow
     * a shorter month. add then carries across years, so month 11 plus 1 gives month 0 of the next
     * year.
     */
    fun shiftMonth(delta: Int) {
        _uiState.update { st ->
            val cal = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.YEAR, st.calendarYear)
                set(Calendar.MONTH, st.calendarMonth)
                add(Calendar.MONTH, delta)
            }
            st.copy(
                calendarYear = cal.get(Calendar.YEAR),
                calendarMonth = cal.get(Calendar.MONTH),
            )
        }
    }

    /**
     * month is zero-based like Calendar.MONTH and is stored one-based and zero-padded, so (y, 0,
     * 5) is stored as y-01-05.
     */
    fun selectWorkDate(year: Int, month: Int, day: Int) {
        val ymd = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
        val d = GigPublishDraftStore.update { it.copy(workDate = ymd) }
        _uiState.update { it.copy(draft = d, calendarYear = year, calendarMonth = month) }
    }

    fun setStartHour(hour: String) = updateHm(true, hour, null)

    fun setStartMinute(minute: String) = updateHm(true, null, minute)

    fun setEndHour(hour: String) = updateHm(false, hour, null)

    fun setEndMinute(minute: String) = updateHm(false, null, minute)

    /**
     * Replaces one half of the start or end time and keeps the other half. The hour falls back to
     * the stored hour, or "09" when that is empty. The minute falls back to the stored minute, or
     * "00" when the stored value has no colon. For example, a blank start plus
     * setStartMinute("30") gives "09:30".
     */
    private fun updateHm(isStart: Boolean, hour: String?, minute: String?) {
        val d0 = _uiState.value.draft
        val raw = if (isStart) d0.startHm else d0.endHm
        val parts = raw.split(":")
        val h = hour ?: parts.getOrNull(0)?.takeIf { it.isNotEmpty() } ?: "09"
        val m = minute ?: parts.getOrElse(1) { "00" }
        val hm = "$h:$m"
        val d = GigPublishDraftStore.update {
            if (isStart) it.copy(startHm = hm) else it.copy(endHm = hm)
        }
        _uiState.update { it.copy(draft = d) }
    }

    fun setPeopleCount(value: Int) {
        // Clamped to 1..10, so 0 is stored as 1 and 12 as 10.
        val d = GigPublishDraftStore.update { it.copy(peopleCount = value.coerceIn(1, 10)) }
        _uiState.update { it.copy(draft = d) }
    }

    fun setTakeHomeYuan(value: String) {
        val s = sanitizeGigMoneyInput(value)
        val d = GigPublishDraftStore.update { it.copy(takeHomeYuan = s) }
        _uiState.update { it.copy(draft = d) }
    }

    fun setDescription(value: String) {
        val d = GigPublishDraftStore.update { it.copy(description = value) }
        _uiState.update { it.copy(draft = d) }
    }

    fun pickAddress() {
        viewModelScope.launch { _effects.emit(GigPublishEffect.OpenAddressPick) }
    }

    fun pickWhen() {
        viewModelScope.launch { _effects.emit(GigPublishEffect.OpenWhenPick) }
    }

    /** 校验后写入草稿并发射导航 effect。 */
    fun goNext() {
        // Checks run in order, and only the first failure is shown as a toast.
        val d = _uiState.value.draft
        if (d.tradeCode.isBlank()) {
            _uiState.update { it.copy(toastMessage = "请选择工种") }
            return
        }
        if (d.addressId <= 0) {
            _uiState.update { it.copy(toastMessage = "请选择到店地点") }
            return
        }
        // Counts characters of the trimmed text, not words.
        if (d.description.trim().length < 8) {
            _uiState.update { it.copy(toastMessage = "班次说明至少 8 个字") }
            return
        }
        // Empty or unparsable pay counts as 0. Sanitized text such as "0.00" is also 0 and is
        // rejected.
        val takeHome = d.takeHomeYuan.toDoubleOrNull() ?: 0.0
        if (takeHome <= 0) {
            _uiState.update { it.copy(toastMessage = "请填写报酬") }
            return
        }
        // Compares the strings as text. With two-digit hours and minutes, as HOURS and MINUTES
        // supply, text order matches time order, so "09:30" sorts before "10:00".
        if (d.endHm <= d.startHm) {
            _uiState.update { it.copy(toastMessage = "结束时间须晚于开始") }
            return
        }
        // A non-null result from GigScheduleRules is its own message and is shown as the toast.
        GigScheduleRules.validateStart(d.workDate, d.startHm, d.endHm)?.let { msg ->
            _uiState.update { it.copy(toastMessage = msg) }
            return
        }
        // Reached only after every check passes. The draft is stored whole before OpenConfirm is
        // emitted.
        GigPublishDraftStore.replace(d)
        viewModelScope.launch { _effects.emit(GigPublishEffect.OpenConfirm) }
    }

    /**
     * Every branch clears isLoadingTrades. A failure leaves trades unchanged and puts the server
     * or exception message, or a fixed fallback text, into the toast.
     */
    private fun loadTrades() {
        viewModelScope.launch {
            when (val r = repo.getTrades()) {
                is ApiResult.Success ->
                    _uiState.update { it.copy(isLoadingTrades = false, trades = r.data.list) }

                is ApiResult.Error -> _uiState.update { it.copy(isLoadingTrades = false, toastMessage = r.message) }
                is ApiResult.Exception ->
                    _uiState.update { it.copy(isLoadingTrades = false, toastMessage = r.e.message ?: "工种加载失败") }
            }
        }
    }

    /**
     * The picker offers 24 zero-padded hours and quarter-hour minutes, which keeps the HH:mm
     * strings comparable as text.
     */
    companion object {
        val HOURS: List<String> = (0..23).map { String.format(Locale.US, "%02d", it) }
        val MINUTES: List<String> = listOf("00", "15", "30", "45")
    }
}
