/*
 * Lays out the settings page body as one scrollable column of grouped rows. The shared state, view
 * model and navigation callbacks are handed down to each group. Visibility flags arrive as
 * caller-owned MutableState, so rows here can raise them while whatever reads them lives above
 * this function.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsUiState
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel
import com.solnevan.talent.ui.theme.AppColor

/**
 * 业务目的：承载设置页业务内容区，按分组展示各设置项与退出登录入口。
 */
@Composable
internal fun SettingsScreenContent(
    padding: PaddingValues,
    onChangeMobile: () -> Unit,
    onCompanyManage: () -> Unit,
    onCertification: () -> Unit,
    onChangePassword: () -> Unit,
    state: State<SettingsUiState>,
    viewModel: SettingsViewModel,
    showWechatUnbindDialog: MutableState<Boolean>,
    onAddressManage: () -> Unit,
    onOpenLink: (title: String, url: String) -> Unit,
    onPushSettings: () -> Unit,
    onLicenseCenter: () -> Unit,
    onSwitchRole: () -> Unit,
    showLogoutSheet: MutableState<Boolean>,
) {
    // Padding is applied before background and scroll, so the page colour and the scrolling area
    // both stay inside the insets passed in.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgPage)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Groups appear top to bottom in call order: account, navigation, cache and role,
        // recommendation, then logout. Reordering these calls reorders the page.
        SettingsGroup {
            SettingsAccountRows(
                onChangeMobile = onChangeMobile,
                onCompanyManage = onCompanyManage,
                onCertification = onCertification,
                onChangePassword = onChangePassword,
                state = state,
                viewModel = viewModel,
                showWechatUnbindDialog = showWechatUnbindDialog,
            )
        }
        SettingsGroup {
            SettingsNavRows(
                onAddressManage = onAddressManage,
                viewModel = viewModel,
                onOpenLink = onOpenLink,
                onPushSettings = onPushSettings,
                onLicenseCenter = onLicenseCenter,
                state = state,
            )
        }
        // Shares onOpenLink with the navigation group, so both groups open links through the same
        // title-and-url callback.
        SettingsGroup { SettingsCacheRows(viewModel = viewModel, onOpenLink = onOpenLink, onSwitchRole = onSwitchRole, state = state) }
        SettingsGroup { PersonalizedRecommendationRow(viewModel, state) }
        // Logout sits outside any group. Tapping it only sets the flag, so the sheet must be shown
        // by whoever reads showLogoutSheet.
        LogoutRow(onLogoutClick = { showLogoutSheet.value = true })
        // The trailing gap keeps the logout row off the bottom edge when the column is scrolled to
        // the end.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
