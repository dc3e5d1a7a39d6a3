/*
 * Renders the personalized-recommendation switch from the settings UI state and forwards each
 * toggle to the view model.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsUiState
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel

/**
 * 业务目的：控制"个性化推荐"开关，关闭后仅使用基本功能。
 */
@Composable
internal fun PersonalizedRecommendationRow(
    viewModel: SettingsViewModel,
    state: State<SettingsUiState>,
) {
    // Reading state.value here makes this row recompose whenever the settings state changes.
    val enabled = state.value.personalizedRecommendationEnabled
    SettingSwitchRow(
        title = "个性化推荐",
        subtitle = "关闭后仅使用基本功能，无法看到个性化推送内容",
        checked = enabled,
        onCheckedChange = viewModel::setPersonalizedRecommendationEnabled,
    )
}
