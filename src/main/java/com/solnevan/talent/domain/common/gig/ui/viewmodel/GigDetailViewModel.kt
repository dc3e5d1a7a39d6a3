/*
 * Drives the shift detail screen. It reads the shift id from saved state, loads the detail through
 * the repository, and runs accept, check-in, completion and cancellation requests. All screen data
 * lives in one immutable GigDetailUiState held in a StateFlow and replaced through update and
 * copy. Prompts and toasts stay in that state until the screen calls the matching clear method.
 * Navigation-style events go through a separate SharedFlow. Completion and cancellation take two
 * steps: a request method stores the target acceptId in state, then the confirm method reads it
 * back and calls the server. Successful mutations call refresh to reload the detail.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.gig.repository.GigRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// 接口返回的业务错误码
private const val CODE_CERT_REQUIRED = 42202
private const val CODE_QUALIFICATION_REQUIRED = 42203
private const val CODE_QUALIFICATION_PENDING = 42204

class GigDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: GigRepository,
) : ViewModel() {

    /**
     * The argument may arrive as a String or an Int. "17" parses to 17. A non-numeric String such
     * as "abc" fails both the parse and the Int cast, giving 0. A missing key also gives 0, and
     * refresh and accept treat any id of 0 or below as absent.
     */
    private val shiftId: Int = (savedStateHandle.get<Any>("shift_id") as? String)?.toIntOrNull()
        ?: savedStateHandle.get<Any>("shift_id") as? Int
        ?: 0

    private val _uiState = MutableStateFlow(GigDetailUiState())
    val uiState: StateFlow<GigDetailUiState> = _uiState.asStateFlow()

    /**
     * With zero replay, effects emitted while nobody collects are dropped. The one extra buffer
     * slot lets emit return without suspending when a collector is slow.
     */
    private val _effects = MutableSharedFlow<GigDetailEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<GigDetailEffect> = _effects.asSharedFlow()

    /**
     * Loading starts as soon as the view model is created, matching the isLoading = true default.
     */
    init { refresh() }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    fun clearCertRequiredPrompt() {
        _uiState.update { it.copy(certRequiredPrompt = null) }
    }

    fun clearQualificationPrompt() {
        _uiState.update { it.copy(qualificationPrompt = null) }
    }

    fun clearCompletePrompt() {
        _uiState.update {
            it.copy(completePromptAcceptId = 0, completePromptName = null)
        }
    }

    fun clearCancelPrompt() {
        _uiState.update {
            it.copy(cancelPromptAcceptId = 0, cancelPromptName = null)
        }
    }

    /** 弹窗确认跳转个人实名认证 */
    fun confirmOpenPersonalCertify() {
        clearCertRequiredPrompt()
        viewModelScope.launch { _effects.emit(GigDetailEffect.OpenPersonalCertify) }
    }

    /** 弹窗确认跳转用户资质认证 */
    fun confirmOpenUserQualification() {
        // Captured before the prompt is cleared, so the effect carries the scene set by the last
        // qualification error.
        val scene = _uiState.value.qualificationScene
        clearQualificationPrompt()
        viewModelScope.launch { _effects.emit(GigDetailEffect.OpenUserQualification(scene)) }
    }

    /** 接单倒计时结束：关闭可接单状态并推进 deadlineTick */
    fun onAcceptDeadlinePassed() {
        // If detail is null it stays null, but the tick still increments. Each call therefore
        // yields a state unequal to the previous one, and StateFlow emits it.
        _uiState.update {
            it.copy(detail = it.detail?.copy(acceptAvailable = false), deadlineTick = it.deadlineTick + 1)
        }
    }

    fun refresh() {
        // An invalid id produces an error immediately without any repository call.
        if (shiftId <= 0) {
            _uiState.update { it.copy(isLoading = false, errorMessage = "班次不存在") }
            return
        }
        viewModelScope.launch {
            // Any previous detail is kept while reloading; only the old error is cleared.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            when (val r = repo.getShiftDetail(shiftId)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(isLoading = false, detail = r.data)
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(isLoading = false, errorMessage = r.message)
                }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(isLoading = false, errorMessage = r.e.message ?: "加载失败")
                }
            }
        }
    }

    fun accept() {
        // Accept is blocked only by isBusy, not by busyAcceptId.
        if (_uiState.value.isBusy || shiftId <= 0) return
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            when (val r = repo.accept(shiftId)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isBusy = false, toastMessage = "接单成功") }
                    // This launches a separate coroutine and does not wait for the reload to
                    // finish.
                    refresh()
                }
                is ApiResult.Error -> when (r.code) {
                    // 需要实名认证
                    42202 -> {
                        _uiState.update {
                            it.copy(
                                isBusy = false,
                                certRequiredPrompt = r.message.ifBlank { "请先完成实名认证后再接单" },
                            )
                        }
                    }
                    // 需要用户资质认证
                    42203 -> {
                        // Sets the scene to "skill" so confirmOpenUserQualification opens
                        // qualification for that scene.
                        _uiState.update {
                            it.copy(
                                isBusy = false,
                                qualificationPrompt = r.message.ifBlank { "请先完成用户资质认证后再接单" },
                                qualificationScene = "skill",
                            )
                        }
                    }
                    // 资质认证审核中
                    42204 -> {
                        // A pending review needs no action, so both prompts are cleared and only a
                        // toast is shown.
                        _uiState.update {
                            it.copy(
                                isBusy = false,
                                toastMessage = r.message.ifBlank { "资质认证审核中，请耐心等待" },
                                certRequiredPrompt = null,
                                qualificationPrompt = null,
                            )
                        }
                    }
                    else -> _uiState.update {
                        it.copy(isBusy = false, toastMessage = r.message.ifBlank { "接单失败" })
                    }
                }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(isBusy = false, toastMessage = r.e.message ?: "接单失败")
                }
            }
        }
    }

    /** 点击到店：请求定位权限 */
    fun requestCheckIn() {
        // Check-in is offered only when the user's own accept exists with status 1 and no request
        // is in flight. The coordinates later come back through submitCheckIn.
        val accept = _uiState.value.detail?.myAccept ?: return
        if (accept.status != 1 || _uiState.value.isBusy) return
        viewModelScope.launch { _effects.emit(GigDetailEffect.RequestCheckInLocation) }
    }

    fun submitCheckIn(longitude: Double, latitude: Double) {
        // The status is not checked again here, only that an own accept exists and nothing is
        // busy.
        val accept = _uiState.value.detail?.myAccept ?: return
        if (_uiState.value.isBusy) return
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            when (val r = repo.checkin(accept.acceptId, longitude, latitude)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isBusy = false, toastMessage = "到店打卡成功") }
                    refresh()
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(isBusy = false, toastMessage = r.message.ifBlank { "打卡失败" })
                }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(isBusy = false, toastMessage = r.e.message ?: "打卡失败")
                }
            }
        }
    }

    /** 「确认完工」：先弹窗确认再请求 */
    fun requestComplete(acceptId: Int, seekerName: String) {
        // Shows the confirmation dialog only. A blank name is replaced with a generic label so the
        // dialog always has text.
        if (_uiState.value.isBusy || _uiState.value.busyAcceptId > 0 || acceptId <= 0) return
        _uiState.update {
            it.copy(
                completePromptAcceptId = acceptId,
                completePromptName = seekerName.ifBlank { "该接单人" },
            )
        }
    }

    /** 确认后请求服务端确认完工 */
    fun confirmComplete() {
        // Read before clearCompletePrompt, which resets the id to 0.
        val targetAcceptId = _uiState.value.completePromptAcceptId
        clearCompletePrompt()
        // The prompt is already cleared, so the dialog closes even when the request is refused
        // here.
        if (targetAcceptId <= 0 || _uiState.value.isBusy || _uiState.value.busyAcceptId > 0) return
        viewModelScope.launch {
            // Completion marks only busyAcceptId, leaving isBusy false. Actions that check
            // busyAcceptId are blocked during completion, but accept and check-in, which check
            // isBusy, are not.
            _uiState.update { it.copy(busyAcceptId = targetAcceptId) }
            when (val r = repo.complete(targetAcceptId)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(busyAcceptId = 0, toastMessage = "已确认完工") }
                    refresh()
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(busyAcceptId = 0, toastMessage = r.message.ifBlank { "操作失败" })
                }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(busyAcceptId = 0, toastMessage = r.e.message ?: "操作失败")
                }
            }
        }
    }

    /**
     * 仅弹出取消确认，不直接调用取消接口。
     */
    fun requestCancelAccept(acceptId: Int, seekerName: String? = null) {
        if (_uiState.value.isBusy || _uiState.value.busyAcceptId > 0 || acceptId <= 0) return
        _uiState.update {
            it.copy(
                cancelPromptAcceptId = acceptId,
                cancelPromptName = seekerName,
            )
        }
    }

    /** 我的接单取消入口 */
    fun requestCancelMyAccept() {
        val accept = _uiState.value.detail?.myAccept ?: return
        // Only own accepts with status 1 or 2 can be cancelled. No name is passed, so
        // cancelPromptName stays null.
        if (accept.status != 1 && accept.status != 2) return
        requestCancelAccept(accept.acceptId)
    }

    /** 确认后请求取消接单 */
    fun confirmCancelAccept() {
        val targetAcceptId = _uiState.value.cancelPromptAcceptId
        // Computed before the prompt is cleared and before refresh replaces detail. Otherwise the
        // comparison would see the reset id 0 or a reloaded myAccept.
        val isMyAccept = _uiState.value.detail?.myAccept?.acceptId == targetAcceptId
        clearCancelPrompt()
        if (targetAcceptId <= 0 || _uiState.value.isBusy || _uiState.value.busyAcceptId > 0) return
        viewModelScope.launch {
            // Both flags are set, blocking every other action guarded by either one while the
            // cancel runs.
            _uiState.update { it.copy(isBusy = true, busyAcceptId = targetAcceptId) }
            when (val r = repo.cancelAccept(targetAcceptId)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(isBusy = false, busyAcceptId = 0, toastMessage = "已取消接单")
                    }
                    refresh()
                    // Leaving the screen is requested only when the cancelled accept was the
                    // user's own. The refresh launched just above is not awaited first.
                    if (isMyAccept) _effects.emit(GigDetailEffect.NavigateBack)
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(isBusy = false, busyAcceptId = 0, toastMessage = r.message.ifBlank { "取消失败" })
                }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(isBusy = false, busyAcceptId = 0, toastMessage = r.e.message ?: "取消失败")
                }
            }
        }
    }
}
