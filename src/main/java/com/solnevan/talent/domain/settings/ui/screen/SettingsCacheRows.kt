/*
 * Renders the cache, account-cancellation and role-switch rows. Cache clearing goes to the view
 * model, while cancellation and role switching go to the caller's callbacks.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsUiState
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel

@Composable
internal fun SettingsCacheRows(
    viewModel: SettingsViewModel,
    onOpenLink: (String, String) -> Unit,
    onSwitchRole: () -> Unit,
    state: State<SettingsUiState>
) {
    val uiState = state.value
    SettingListRow("清除缓存", uiState.cacheSize, onClick = viewModel::clearCache)
    // Account cancellation opens as a page through onOpenLink, which is given the URL and the page
    // title.
    SettingListRow("注销账号", onClick = {
        onOpenLink(accountCancellationUrl(), "申请注销账号")
    })
    SettingListRow("切换身份", onClick = onSwitchRole)
}
