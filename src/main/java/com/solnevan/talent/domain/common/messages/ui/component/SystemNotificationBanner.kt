package com.solnevan.talent.domain.common.messages.ui.component

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 系统通知关闭时在会话列表上方提示开启；通知已开启或用户关闭提示后不占高度。
 */
@Composable
fun SystemNotificationBanner(isRecruiter: Boolean) {
    val context = LocalContext.current
    var dismissed by remember { mutableStateOf(false) }
    var enabled by remember { mutableStateOf(true) }
    LaunchedEffect(context) {
        enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, context) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    if (enabled || dismissed) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = if (isRecruiter) "开启通知，及时收到求职者的消息" else "开启通知，及时收到招聘方的回复",
            color = AppColor.textMain,
            fontSize = AppTypography.size14,
            modifier = Modifier.weight(1f),
        )
        Text(
            text = "去开启",
            color = AppColor.primary,
            fontSize = AppTypography.size14,
            modifier = Modifier
                .clickable {
                    context.startActivity(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
                .padding(horizontal = 8.dp),
        )
        Text(
            text = "×",
            color = AppColor.placeholder,
            fontSize = AppTypography.size14,
            modifier = Modifier
                .clickable { dismissed = true }
                .padding(start = 8.dp),
        )
    }
}
