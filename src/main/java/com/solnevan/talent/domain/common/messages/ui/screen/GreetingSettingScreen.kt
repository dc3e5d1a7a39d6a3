/*
 * Shows the greeting settings held in the view model's state: a switch row, then for each style
 * group a header and one row per template. The screen keeps no selection of its own. A toggle or a
 * pick goes straight to the view model, and the highlight is read back from `setting.templateId`
 * in the next state. While `isSaving` is set, both the switch and the template rows ignore input.
 * A pending toast is shown once and then handed back through `clearToast`.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.ui.viewmodel.GreetingSettingViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppSwitch
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 打招呼语设置页：开关自动打招呼，按风格分组选择模板；选中的模板标为主色。
 */
@Composable
fun GreetingSettingScreen(
    onBack: () -> Unit,
    model: GreetingSettingViewModel = hiltViewModel()
) {
    // Every new state from the flow recomposes the whole list, including the template colours and
    // click rules.
    val uiState by model.state.collectAsState()
    uiState.toastMessage?.let { message ->
        LaunchedEffect(message) {
            AppToast.show(message)
            model.clearToast()
        }
    }
    // Only exactly 1 means on, so 0 or any other value shows the switch off and also blocks
    // template picks below.
    val enabled = uiState.setting.isEnabled == 1
    AppScreenScaffold(title = "打招呼语", onBack = onBack, backgroundColor = AppColor.bgPage) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("自动打招呼", Modifier.weight(1f), color = AppColor.textMain, fontSize = AppTypography.size15)
                    // The switch is disabled while a save is running, so no second toggle can be
                    // sent until `isSaving` clears.
                    AppSwitch(checked = enabled, onCheckedChange = model::toggleEnabled, enabled = !uiState.isSaving)
                }
            }
            // Each group adds a header item with no key, followed by its template items. Template
            // ids must therefore be unique across all groups, because LazyColumn rejects duplicate
            // keys.
            uiState.groups.forEach { group ->
                item {
                    Text(group.style, Modifier.padding(16.dp, 12.dp), color = AppColor.placeholder, fontSize = AppTypography.size13)
                }
                // A null template list leaves the group as a bare header with no rows.
                items(group.templates.orEmpty(), key = { it.id }) { template ->
                    val selected = template.id == uiState.setting.templateId
                    // A row can be clicked only when the switch is on, nothing is saving, and the
                    // row is not already the selected one. For example, with the switch off no
                    // template responds, and tapping the highlighted template does nothing.
                    Text(
                        text = template.content,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(AppColor.bgCard)
                            .clickable(enabled = enabled && !uiState.isSaving && !selected) { model.selectTemplate(template.id) }
                            .padding(16.dp),
                        color = if (selected) AppColor.primary else AppColor.textMain,
                        fontSize = AppTypography.size14
                    )
                }
            }
        }
    }
}
