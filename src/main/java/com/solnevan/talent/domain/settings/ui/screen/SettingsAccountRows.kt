/*
 * Renders the account part of the settings list from one read of the settings UI state. It shows
 * rows for the mobile number, the company (only for non-seekers), real-name verification, password
 * and WeChat binding. Each tap goes to a caller callback, the view model, or the shared
 * unbind-dialog flag.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsUiState
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel

@Composable
internal fun SettingsAccountRows(
    onChangeMobile: () -> Unit,
    onCompanyManage: () -> Unit,
    onCertification: () -> Unit,
    onChangePassword: () -> Unit,
    state: State<SettingsUiState>,
    viewModel: SettingsViewModel,
    showWechatUnbindDialog: MutableState<Boolean>
) {
    // Reading state.value here makes the composable recompose when the settings state changes, and
    // every click lambda below uses this snapshot.
    val uiState = state.value
    SettingListRow("当前账号", uiState.maskedMobile.ifEmpty { "未绑定" }, onChangeMobile)
    if (!uiState.isSeeker) {
        SettingListRow(
            title = "所在公司",
            value = uiState.companyName.ifEmpty { "未选择" },
            onClick = onCompanyManage
        )
    }
    // An unverified user is sent to certification, while a verified user only gets a toast.
    SettingListRow(
        "实名认证",
        if (uiState.isRealVerified) "已认证" else "未认证",
        disabled = !uiState.isRealVerified,
        onClick = {
            if (!uiState.isRealVerified) onCertification() else AppToast.show("已认证")
        }
    )
    SettingListRow("修改密码", onClick = onChangePassword)
    // Loading takes priority, so a bound account with a nickname still shows the in-progress label
    // during an action.
    val wechatValue = when {
        uiState.isWechatActionLoading -> "处理中"
        uiState.isWechatBound && uiState.wechatNickname.isNotBlank() -> "已绑定（${uiState.wechatNickname}）"
        uiState.isWechatBound -> "已绑定"
        else -> "未绑定"
    }
    SettingListRow(
        title = "绑定微信",
        value = wechatValue,
        onClick = {
            if (uiState.isWechatActionLoading) {
                // Taps are ignored while a bind or unbind is in progress, so a second request
                // cannot start.
                return@SettingListRow
            }
            if (uiState.isWechatBound) {
                // Unbinding waits for confirmation: this flag opens a dialog held by the caller,
                // and WechatUnbindButton clears it before it calls unbindWechat.
                showWechatUnbindDialog.value = true
            } else {
                viewModel.startWechatBinding()
            }
        }
    )
}
