/*
 * Decides when to ask for the runtime notification permission and gathers permission and channel
 * state into a snapshot. The prompt flag lives only in memory. Calling markRequested after showing
 * the prompt blocks further prompts, and resetLoginSessionPromptState allows one again. The two
 * intent builders open system settings so the user can turn notifications back on.
 */
package com.solnevan.talent.core.notification

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationPermissionCoordinator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val channels: AppNotificationChannels,
) {
    /**
     * This flag is not persisted; it starts as false in each new process.
     */
    private var requestedInCurrentLogin = false

    fun requiredPermission(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.POST_NOTIFICATIONS
        } else {
            null
        }

    fun shouldRequestRuntimePermission(isLoggedIn: Boolean): Boolean {
        // For example, a logged-in user on API 34 who has not granted the permission and has not
        // been asked gets true. After markRequested, the result is false until the flag is reset.
        if (!isLoggedIn || requestedInCurrentLogin) return false
        val permission = requiredPermission() ?: return false
        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
    }

    fun markRequested() {
        requestedInCurrentLogin = true
    }

    fun resetLoginSessionPromptState() {
        requestedInCurrentLogin = false
    }

    fun snapshot(): NotificationPermissionSnapshot {
        val permission = requiredPermission()
        // With no runtime permission to request, the grant counts as true, so older versions are
        // never reported as blocked for this reason.
        val runtimeGranted = permission == null || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        return NotificationPermissionSnapshot(
            runtimePermissionRequired = permission != null,
            runtimePermissionGranted = runtimeGranted,
            appNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled(),
            channelStatus = channels.criticalChannelSummary(),
        )
    }

    fun appSettingsIntent(): Intent =
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun channelSettingsIntent(channelId: String): Intent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            // Before O there is no channel settings screen, so channelId is ignored and the app
            // details page opens instead.
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
