/*
 * Renders the navigation rows of settings: address, version check, push settings, and the legal
 * and about pages. Pages are opened through onOpenLink with a URL and a title. The license
 * center's label and the extra platform-licenses row depend on whether the user is a seeker.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsUiState
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel

@Composable
internal fun SettingsNavRows(
    onAddressManage: () -> Unit,
    viewModel: SettingsViewModel,
    onOpenLink: (String, String) -> Unit,
    onPushSettings: () -> Unit,
    onLicenseCenter: () -> Unit,
    state: State<SettingsUiState>
) {
    val uiState = state.value
    SettingListRow("地址管理", onClick = onAddressManage)
    // The version text is fixed in code, and tapping the row hands the update check to the view
    // model.
    SettingListRow("当前版本", "当前 v8.0.4", onClick = viewModel::checkVersion)
    SettingListRow("用户协议", onClick = { onOpenLink(userAgreementUrl(), "用户协议") })
    SettingListRow("隐私政策", onClick = { onOpenLink(privacyPolicyUrl(), "隐私政策") })
    SettingListRow("推送与通知", onClick = onPushSettings)
    SettingListRow("关于我们", onClick = { onOpenLink(aboutUsUrl(), "关于我们") })
    // Only seekers see the platform-licenses page, which uses the "licenses" key of AppConfig.
    if (uiState.isSeeker) {
        SettingListRow("平台资质", onClick = {
            onOpenLink(
                AppConfig.platformInformationUrl("licenses"),
                "平台资质"
            )
        })
    }
    // Both roles reach the same onLicenseCenter callback, each under a different label.
    if (uiState.isSeeker) {
        SettingListRow("用户资质认证", onClick = onLicenseCenter)
    } else {
        SettingListRow("资质证照中心", onClick = onLicenseCenter)
    }
}
