/*
 * Hosts the settings page. It collects the view model's state and hands it, with the screen's
 * callbacks, to SettingsScreenContent. It then layers three overlays on top: a WeChat unbind
 * confirmation, a logout action sheet and a version update prompt. The two dialog flags live here
 * in remembered state and are passed down so rows in the content can open them. A resume observer
 * reloads account data, and a message effect shows and consumes toasts.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.appversion.ui.AppUpdatePromptDialog
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel
import com.solnevan.talent.ui.components.AppActionSheet
import com.solnevan.talent.ui.components.AppActionSheetAction
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

/**
 * 设置页：账号、地址与推送、注销与切换身份、个性化推荐和退出登录。
 * 退出登录先弹确认面板，确认后清理会话再回调 onLogout。
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onChangeMobile: () -> Unit,
    onChangePassword: () -> Unit,
    onCompanyManage: () -> Unit,
    onPersonalCertify: () -> Unit,
    onAddressManage: () -> Unit,
    onPushSettings: () -> Unit,
    onLicense: () -> Unit,
    onRoleSwitch: () -> Unit,
    openLink: (url: String, title: String) -> Unit,
    onLogout: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Kept as a State object instead of a delegated value so it can be handed to
    // SettingsScreenContent, which reads .value itself.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val showWechatUnbindDialog = remember { mutableStateOf(false) }
    val showLogoutSheet = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // 从修改手机号、实名认证等子页面返回时重新读取账号信息
    DisposableEffect(lifecycleOwner) {
        // Because the lifecycle replays events to a newly added observer, the first resume after
        // composition also calls load, so this effect covers the initial fetch as well as returns
        // from sub-pages.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.load()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // Keyed on the message text; consumeMessage runs only after the toast is shown.
    LaunchedEffect(state.value.message) {
        val message = state.value.message ?: return@LaunchedEffect
        AppToast.show(message)
        viewModel.consumeMessage()
    }

    AppScreenScaffold(title = "设置", onBack = onBack, containerColor = AppColor.bgPage) { padding ->
        SettingsScreenContent(
            padding = padding,
            onChangeMobile = onChangeMobile,
            onCompanyManage = onCompanyManage,
            onCertification = onPersonalCertify,
            onChangePassword = onChangePassword,
            state = state,
            viewModel = viewModel,
            showWechatUnbindDialog = showWechatUnbindDialog,
            onAddressManage = onAddressManage,
            onOpenLink = openLink,
            onPushSettings = onPushSettings,
            onLicenseCenter = onLicense,
            onSwitchRole = onRoleSwitch,
            showLogoutSheet = showLogoutSheet,
        )
    }

    if (showWechatUnbindDialog.value) {
        // The confirm button receives both the view model and the dialog flag; cancel and outside
        // taps only clear the flag.
        AlertDialog(
            onDismissRequest = { showWechatUnbindDialog.value = false },
            title = { Text("解绑微信") },
            text = { Text("解绑后将无法使用微信登录当前账号，确定解绑吗？") },
            confirmButton = { WechatUnbindButton(viewModel, showWechatUnbindDialog) },
            dismissButton = {
                TextButton(onClick = { showWechatUnbindDialog.value = false }) { Text("取消") }
            },
        )
    }

    AppActionSheet(
        show = showLogoutSheet.value,
        actions = listOf(
            AppActionSheetAction("退出登录") {
                // The sheet is hidden before logout starts, and onLogout is handed to the view
                // model rather than called here, so navigation waits for the view model to invoke
                // it.
                showLogoutSheet.value = false
                viewModel.logout(onLogout)
            },
        ),
        onDismiss = { showLogoutSheet.value = false },
    )

    // The dialog is composed whenever state holds a prompt and disappears once the view model
    // clears it.
    state.value.versionPrompt?.let { prompt ->
        AppUpdatePromptDialog(
            prompt = prompt,
            onDismissOptional = viewModel::dismissOptionalVersionPrompt,
        )
    }
}
