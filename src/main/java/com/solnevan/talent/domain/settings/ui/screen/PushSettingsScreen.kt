/*
 * Renders the push settings page from the view model's state. One row shows whether system
 * notification permission is granted and opens the app's system notification settings when tapped.
 * Five switches are bound to the push flags. A lifecycle observer asks the view model to refresh
 * the permission snapshot on every resume, so returning from system settings updates the row.
 * One-shot messages are shown as toasts and then consumed.
 */
package com.solnevan.talent.domain.settings.ui.screen

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.settings.ui.viewmodel.PushSettingsViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

/**
 * 推送与通知设置：系统通知权限状态和五类推送开关。
 * 每次回到前台刷新权限快照，用户可能刚在系统设置里改过。
 */
@Composable
fun PushSettingsScreen(
    onBack: () -> Unit,
    viewModel: PushSettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner, so a new owner re-registers; when added to an already resumed lifecycle
    // the observer is replayed ON_RESUME, which also triggers the first refresh.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refreshNotificationStatus()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returned as the effect's result; its dispose runs when this leaves composition or
        // lifecycleOwner changes.
        PushSettingsLifecycleDisposable(lifecycleOwner, observer)
    }

    // Keyed on the text itself, so an identical message arriving while the previous one is still
    // set does not restart the effect and shows no second toast.
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        AppToast.show(message)
        viewModel.consumeMessage()
    }

    AppScreenScaffold(title = "推送与通知", onBack = onBack, containerColor = AppColor.bgPage) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // A null snapshot counts as not granted, so the row reads 未开启 and its value is greyed.
            val permissionGranted = state.notificationSnapshot?.permissionStatus == "granted"
            SettingsGroup {
                SettingListRow(
                    title = "系统通知",
                    value = if (permissionGranted) "已开启" else "未开启",
                    disabled = !permissionGranted,
                    onClick = {
                        context.startActivity(
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    },
                )
            }
            val settings = state.settings
            SettingsGroup {
                // A flag counts as on only when it equals 1; 0 or any other value shows the switch
                // off.
                SettingSwitchRow("系统消息", "平台公告、账号与安全通知", settings.systemMessage == 1, SystemMessageSetter(viewModel))
                SettingSwitchRow("聊天消息", "新的聊天消息提醒", settings.chatMessage == 1, ChatMessageSetter(viewModel))
                SettingSwitchRow("职位推荐", "为你推荐合适的职位", settings.jobRecommend == 1, JobRecommendSetter(viewModel))
                SettingSwitchRow("面试提醒", "面试邀请与面试开始前提醒", settings.interviewReminder == 1, InterviewReminderSetter(viewModel))
                SettingSwitchRow("申请状态", "投递与申请进度变化", settings.applicationStatus == 1, ApplicationStatusSetter(viewModel))
            }
        }
    }
}
