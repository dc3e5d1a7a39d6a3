/*
 * Runs a personal and a company certification form, keeping editable fields as Compose state and
 * loading, submitting, error and success flags in one immutable state flow replaced through copy.
 * The personal path validates, submits name and ID, initializes face verification, then exposes a
 * certify id in pendingFaceCertifyId for the UI to consume and launch the native SDK. isSubmitting
 * stays true across that hand-off and is cleared only by reportFaceStartFailed or
 * completeFaceVerify. The company path is one request through doSubmit. Error and success flags
 * persist until clearError or clearSuccess.
 */
package com.solnevan.talent.domain.common.certification.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.certification.repository.CertificationRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CertificationViewModel @Inject constructor(
    private val repo: CertificationRepository
) : ViewModel() {

    /**
     * Every update copies the current state, so fields not named in a copy keep their previous
     * values.
     */
    private val _uiState = MutableStateFlow(CertificationUiState())
    val uiState: StateFlow<CertificationUiState> = _uiState.asStateFlow()

    // 表单字段
    var realName   by mutableStateOf("")
    var idCard     by mutableStateOf("")
    var companyName  by mutableStateOf("")
    var licenseNumber by mutableStateOf("")

    /** 非 null 表示需要启动原生人脸 SDK */
    var pendingFaceCertifyId by mutableStateOf<String?>(null)
        /**
         * Only this class can set it; the UI reads it and clears it through consumePendingFace.
         */
        private set

    /**
     * Fetching at construction prefills the form with any data the server already holds.
     */
    init { load() }

    private fun load() {
        viewModelScope.launch {
            // On any non-success result the fields stay empty and only the loading flag is
            // cleared, with no error message.
            when (val r = repo.getCertStatus()) {
                is ApiResult.Success -> {
                    val d = r.data
                    realName     = d.realName     ?: ""
                    idCard       = d.idCard       ?: ""
                    companyName  = d.companyName  ?: ""
                    licenseNumber = d.licenseNumber ?: ""
                    _uiState.update { it.copy(isLoading = false, certStatus = d) }
                }
                else -> _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun submitPersonal(metaInfo: String = "") {
        if (realName.isBlank()) { _uiState.update { it.copy(errorMessage = "请填写真实姓名") }; return }
        if (idCard.isBlank())   { _uiState.update { it.copy(errorMessage = "请填写身份证号") };  return }
        // This check runs after field validation, so a second tap while busy still replaces
        // errorMessage if a field is blank.
        if (_uiState.value.isSubmitting) return
        _uiState.update { it.copy(isSubmitting = true, errorMessage = null) }
        viewModelScope.launch {
            // 步骤 1：提交姓名 + 身份证号
            when (val r = repo.submitPersonalCert(realName.trim(), idCard.trim())) {
                is ApiResult.Error ->
                    _uiState.update { it.copy(isSubmitting = false, errorMessage = r.message.ifBlank { "实名认证失败" }) }
                is ApiResult.Exception ->
                    _uiState.update { it.copy(isSubmitting = false, errorMessage = r.e.message ?: "实名认证失败") }
                is ApiResult.Success -> {
                    // 步骤 2：初始化人脸识别
                    when (val init = repo.initPersonalFaceVerify("real_name", metaInfo)) {
                        is ApiResult.Success -> {
                            val certifyId = init.data.certifyId
                            // A successful init with a blank id is treated as a failure, because
                            // the SDK cannot start without one.
                            if (certifyId.isBlank()) {
                                _uiState.update {
                                    it.copy(isSubmitting = false, errorMessage = "人脸识别初始化失败")
                                }
                            } else {
                                // 有 certifyId 才启动人脸 SDK
                                pendingFaceCertifyId = certifyId
                            }
                        }
                        is ApiResult.Error ->
                            _uiState.update {
                                it.copy(
                                    isSubmitting = false,
                                    errorMessage = init.message.ifBlank { "人脸认证初始化失败" }
                                )
                            }
                        is ApiResult.Exception ->
                            _uiState.update {
                                it.copy(
                                    isSubmitting = false,
                                    errorMessage = init.e.message ?: "人脸认证初始化失败"
                                )
                            }
                    }
                }
            }
        }
    }

    /** UI 层调用：消费掉 pendingFaceCertifyId */
    fun consumePendingFace() { pendingFaceCertifyId = null }

    /**
     * 原生 SDK 未能启动时，直接提示用户，
     * 并将 `_uiState.isSubmitting` 复位为 false。
     */
    fun reportFaceStartFailed(certifyId: String) {
        // A blank id means no face flow was started, so the call leaves the state unchanged.
        if (certifyId.isBlank()) return
        _uiState.update {
            it.copy(
                isSubmitting = false,
                errorMessage = "无法启动人脸识别，请确认相机和麦克风权限已开启后重试"
            )
        }
    }

    /**
     * 人脸 SDK 回调处理：
     * - success=true  → 调用服务端确认，成功后标记 isSuccess
     * - success=false → 区分用户主动取消（提示已取消）与真实失败（显示错误）
     */
    fun completeFaceVerify(certifyId: String, success: Boolean, code: Int) {
        // A blank id is ignored, which leaves isSubmitting as it was.
        if (certifyId.isBlank()) return
        if (success) {
            viewModelScope.launch {
                // The server is asked to confirm only after the SDK reports success, and
                // submitSuccess is set only when that confirmation succeeds.
                when (val r = repo.completePersonalFaceVerify(certifyId, true, "real_name")) {
                    is ApiResult.Success ->
                        _uiState.update { it.copy(isSubmitting = false, submitSuccess = true) }
                    is ApiResult.Error ->
                        _uiState.update {
                            it.copy(isSubmitting = false, errorMessage = r.message.ifBlank { "人脸认证失败" })
                        }
                    is ApiResult.Exception ->
                        _uiState.update {
                            it.copy(isSubmitting = false, errorMessage = r.e.message ?: "人脸认证失败")
                        }
                }
            }
        } else {
            if (code == 1003) {
                // 用户主动取消：提示并恢复，不显示错误
                AppToast.show("已取消认证")
                // Only the busy flag is reset, so errorMessage stays null and the user sees the
                // toast instead of an error.
                _uiState.update { it.copy(isSubmitting = false) }
            } else {
                _uiState.update {
                    it.copy(isSubmitting = false, errorMessage = faceFailureMessage(code))
                }
            }
        }
    }

    /**
     * Any code other than 2003 falls through to the generic identity-mismatch message, including
     * unknown codes.
     */
    private fun faceFailureMessage(code: Int): String = when (code) {
        2003 -> "设备时间设置不对，请设置设备时间"
        else -> "认证失败，请核对身份证信息"
    }

    fun submitCompany() {
        if (companyName.isBlank())   { _uiState.update { it.copy(errorMessage = "请填写企业名称") };   return }
        if (licenseNumber.isBlank()) { _uiState.update { it.copy(errorMessage = "请填写营业执照号") }; return }
        // Trimmed values are sent, but the check above uses isBlank, so whitespace-only input is
        // rejected before trimming matters.
        doSubmit { repo.submitCompanyCert(companyName.trim(), licenseNumber.trim()) }
    }

    /**
     * Shared single-request submit with a re-entry guard; the result payload is ignored, and only
     * its variant selects success or one of two fixed messages.
     */
    private fun doSubmit(call: suspend () -> ApiResult<*>) {
        if (_uiState.value.isSubmitting) return
        _uiState.update { it.copy(isSubmitting = true, errorMessage = null) }
        viewModelScope.launch {
            // Server errors and everything else, such as exceptions, get different fixed texts,
            // unlike the personal path, which shows the server's message.
            when (call()) {
                is ApiResult.Success -> _uiState.update { it.copy(isSubmitting = false, submitSuccess = true) }
                is ApiResult.Error   -> _uiState.update { it.copy(isSubmitting = false, errorMessage = "提交失败，请重试") }
                else                 -> _uiState.update { it.copy(isSubmitting = false, errorMessage = "网络错误，请重试") }
            }
        }
    }

    /**
     * Clearing the error or success flag is left to the UI after it has shown it, since neither
     * flag resets on its own.
     */
    fun clearError()  { _uiState.update { it.copy(errorMessage = null) } }
    fun clearSuccess(){ _uiState.update { it.copy(submitSuccess = false) } }
}
