/*
 * Confirm button for the WeChat unbind dialog.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel

@Composable
internal fun WechatUnbindButton(
    viewModel: SettingsViewModel,
    showWechatUnbindDialog: MutableState<Boolean>
) {
    // It first hides the dialog by clearing the shared flag, then asks the view model to unbind.
    TextButton(onClick = {
        showWechatUnbindDialog.value = false
        viewModel.unbindWechat()
    }) {
        Text("确认解绑")
    }
}
