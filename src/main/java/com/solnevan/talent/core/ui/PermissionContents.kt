/*
 * Helpers and composables for explaining permissions. They provide a rationale card listing each
 * PermissionConfig's name and purpose, and a denial dialog body with cancel and settings buttons.
 * They also find the hosting Activity, check whether a rationale should be shown, and open this
 * app's system settings page. Both composables render their lists through PermissionText, and the
 * dialog's two buttons share DialogAction.
 */
package com.solnevan.talent.core.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 顺着 ContextWrapper 找到所在 Activity；没有时（如 Application）返回 null。 */
private fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current != null) {
        if (current is Activity) return current
        // A context that is not a wrapper ends the walk with null; for example, an Activity
        // wrapped in a ContextThemeWrapper is found after one unwrap.
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}

/** 系统是否建议再解释一次；拿不到 Activity 时返回 false（按“永久拒绝”处理）。 */
internal fun shouldShowPermissionRationale(context: Context, permission: String): Boolean {
    val activity = context.findActivity() ?: return false
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}

/** 打开本应用的系统设置详情页。 */
internal fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
    // is added only when no Activity is found.
    if (context.findActivity() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Failures to start, such as no activity handling the intent, are swallowed.
    runCatching { context.startActivity(intent) }
}

/** 顶部权限说明卡：每项一个标题和一段用途说明。 */
@Composable
internal fun PermissionRationaleContent(permissions: List<PermissionConfig>) {
    // Modifier order matters: the status bar inset and outer padding come before clip and
    // background, so the rounded card sits inset, and the final 16dp padding lies inside it.
    Column(
        modifier = Modifier
            .statusBarsPadding()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        permissions.forEach { PermissionText(it) }
    }
}

/** 拒绝后的居中弹窗：说明缺少的权限，可去设置或关闭。永久拒绝时提示只能到设置里开启。 */
@Composable
internal fun PermissionDeniedContent(
    isPermanent: Boolean,
    permissions: List<PermissionConfig>,
    onDismiss: () -> Unit,
    onGoToSettings: () -> Unit,
) {
    // The 36dp padding on each side is applied before clipping, which leaves the card narrower
    // than the screen.
    Column(
        modifier = Modifier
            .padding(horizontal = 36.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            // 卡片自身吞掉点击，不触发外层的关闭
            .clickable(enabled = false) {}
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The title depends only on isPermanent; the settings button appears in both cases.
        Text(
            text = if (isPermanent) "权限已被禁止，请前往系统设置开启" else "未获得所需权限",
            color = AppColor.textMain,
            fontSize = AppTypography.size17,
            fontWeight = AppTypography.weightBold,
        )
        permissions.forEach { PermissionText(it) }
        Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Both buttons take weight 1f, so they split the row evenly after the 10dp gap.
            DialogAction("取消", AppColor.textSub, AppColor.bgBlock, Modifier.weight(1f), onDismiss)
            DialogAction("去设置", AppColor.onPrimary, AppColor.primary, Modifier.weight(1f), onGoToSettings)
        }
    }
}

@Composable
private fun PermissionText(config: PermissionConfig) {
    // Puts the name above the rationale with 4dp spacing, as plain Text with no line limit.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(config.displayName, color = AppColor.textMain, fontSize = AppTypography.size15, fontWeight = AppTypography.weightMedium)
        Text(config.rationale, color = AppColor.textSub, fontSize = AppTypography.size13)
    }
}

@Composable
private fun DialogAction(
    text: String,
    textColor: androidx.compose.ui.graphics.Color,
    background: androidx.compose.ui.graphics.Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Clip comes before background and clickable, so both the fill and the ripple keep the 20dp
    // pill shape, half of the 40dp height.
    Box(
        modifier = modifier.height(40.dp).clip(RoundedCornerShape(20.dp)).background(background).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = textColor, fontSize = AppTypography.size15)
    }
}
