/*
 * Renders up to four dialogs for managing jobs. Each dialog is shown only while its nullable input
 * is non-null, so callers show or hide a dialog by setting or clearing that state. The offline and
 * online dialogs hand the chosen job back on confirm. The two quota dialogs close themselves and
 * then request a named right through onBuyRights. More than one dialog can be composed at once if
 * several inputs are set.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Every dialog passes visible = true and hides only through its null check, so each dismiss
 * callback has to clear the matching state or the dialog stays on screen.
 */
@Composable
fun JobManagementConfirmationDialogs(
    offlineJob: ManagedJob?,
    onlineJob: ManagedJob?,
    onlineNotice: String,
    shareAfterOpen: Boolean,
    message: String?,
    publishQuota: Int,
    smartRefreshMessage: String?,
    refreshQuota: Int,
    onOfflineDismiss: () -> Unit,
    onOfflineConfirm: (ManagedJob) -> Unit,
    onOnlineDismiss: () -> Unit,
    onOnlineConfirm: (ManagedJob) -> Unit,
    onUpgradeDismiss: () -> Unit,
    onSmartRefreshDismiss: () -> Unit,
    onBuyRights: (String, Int) -> Unit
) {
    offlineJob?.let { job ->
        AppCenterDialog(
            visible = true,
            title = "下线职位",
            onDismiss = onOfflineDismiss,
            confirmText = "下线",
            onConfirm = { onOfflineConfirm(job) },
            content = { Text("确认下线「${job.jobName.orEmpty()}」？", color = AppColor.textSub, fontSize = AppTypography.size15) }
        )
    }

    // With shareAfterOpen true, the confirm label and an extra leading sentence say the job must
    // be opened before sharing; otherwise only onlineNotice is shown.
    onlineJob?.let { job ->
        AppCenterDialog(
            visible = true,
            title = "温馨提示",
            onDismiss = onOnlineDismiss,
            confirmText = if (shareAfterOpen) "开放后分享" else "开放",
            onConfirm = { onOnlineConfirm(job) },
            content = {
                Text("${if (shareAfterOpen) "职位尚未开放，开放后才能分享。" else ""}$onlineNotice", color = AppColor.textSub, fontSize = AppTypography.size15)
            }
        )
    }

    // On confirm, the dismiss callback runs before the purchase request, and publishQuota is
    // passed through unchanged, for example 3 gives onBuyRights("job_publish", 3).
    message?.let {
        AppCenterDialog(
            visible = true,
            title = "职位槽位不足",
            onDismiss = onUpgradeDismiss,
            confirmText = "去购买",
            onConfirm = {
                onUpgradeDismiss()
                onBuyRights("job_publish", publishQuota)
            },
            content = { Text(it, color = AppColor.textSub, fontSize = AppTypography.size15) }
        )
    }

    // This follows the same close-then-buy order as the slot dialog, but requests the
    // "job_refresh_auto" right with refreshQuota.
    smartRefreshMessage?.let {
        AppCenterDialog(
            visible = true,
            title = "智能刷新余量不足",
            onDismiss = onSmartRefreshDismiss,
            confirmText = "去购买",
            onConfirm = {
                onSmartRefreshDismiss()
                onBuyRights("job_refresh_auto", refreshQuota)
            },
            content = { Text(it, color = AppColor.textSub, fontSize = AppTypography.size15) }
        )
    }
}
