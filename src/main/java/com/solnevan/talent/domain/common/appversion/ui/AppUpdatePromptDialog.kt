/*
 * Shows an update dialog for an AppUpdatePrompt and runs the update flow. The confirm button first
 * tries to open an app market. Failing that, it installs a cached APK for this version or
 * downloads one while showing percent progress. Every installer launch goes through
 * installOrFallback, which sends the user to unknown-source settings when install permission is
 * missing. Forced prompts cannot be dismissed, and optional ones report dismissal through
 * onDismissOptional. The downloading flag, held in Compose state keyed on the download URL,
 * disables both buttons and ignores dismissal while a download runs.
 */
package com.solnevan.talent.domain.common.appversion.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.appversion.ApkDownloader
import com.solnevan.talent.domain.common.appversion.ApkInstaller
import com.solnevan.talent.domain.common.appversion.AppMarketUtils
import com.solnevan.talent.domain.common.appversion.NotApkArtifactException
import com.solnevan.talent.domain.common.appversion.model.AppUpdatePrompt
import java.io.File
import kotlinx.coroutines.launch

// Content of the dialog's "later" text button.
internal val AppUpdatePromptLaterText: @Composable RowScope.() -> Unit = {
    Text("稍后")
}

/**
 * onDismissOptional is never called for forced prompts: the dismiss button is omitted and outside
 * or back dismissal is ignored.
 */
@Composable
fun AppUpdatePromptDialog(
    prompt: AppUpdatePrompt,
    onDismissOptional: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on downloadUrl, so a prompt with a different URL starts again with downloading false
    // and progress 0.
    var downloading by remember(prompt.downloadUrl) { mutableStateOf(false) }
    var progress by remember(prompt.downloadUrl) { mutableStateOf(0) }

    val canDismiss = !prompt.forceUpdate

    AlertDialog(
        onDismissRequest = {
            if (canDismiss && !downloading) onDismissOptional()
        },
        title = {
            Text(if (prompt.forceUpdate) "发现新版本" else "版本更新")
        },
        text = {
            if (downloading) {
                Column {
                    Text("正在下载安装包… $progress%")
                    // progress is treated as a percent: a value of 45 draws 0.45 of the bar and
                    // shows "45%".
                    LinearProgressIndicator(
                        progress = { progress / 100f },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp),
                    )
                }
            } else {
                // Blank version strings are shown as "-" instead of leaving a gap.
                val currentVersion = prompt.currentVersion.ifBlank { "-" }
                val latestVersion = prompt.latestVersion.ifBlank { "-" }
                Text("当前版本 $currentVersion · 最新版本 $latestVersion\n${prompt.updateContent}")
            }
        },
        confirmButton = {
            TextButton(
                enabled = !downloading,
                onClick = {
                    if (downloading) return@TextButton
                    if (AppMarketUtils.openAppMarket(context)) return@TextButton
                    if (prompt.downloadUrl.isBlank()) {
                        // Reached only when no app market opened and the prompt has no download
                        // URL.
                        AppToast.show("下载地址暂不可用")
                        return@TextButton
                    }
                    val fileName = "pethr-${prompt.latestVersion}.apk"
                    val cached = ApkDownloader.targetFile(context, fileName)
                    if (cached.exists() && cached.length() > 0L) {
                        // The file name includes latestVersion (for example pethr-2.1.apk). A
                        // non-empty file already at that path is installed straight away with no
                        // new download.
                        installOrFallback(context, cached)
                        return@TextButton
                    }
                    downloading = true
                    progress = 0
                    scope.launch {
                        // runCatching turns any download error into a Result, so failures end as a
                        // toast instead of an exception escaping the coroutine.
                        val result = runCatching {
                            ApkDownloader.download(
                                context,
                                prompt.downloadUrl,
                                fileName,
                                { progress = it },
                            )
                        }
                        // Cleared before the result is handled, so the buttons are enabled again
                        // after both success and failure.
                        downloading = false
                        result.onSuccess { file ->
                            installOrFallback(context, file)
                        }.onFailure { error ->
                            if (error is NotApkArtifactException) {
                                // A non-APK download gets its own message, since retrying over the
                                // network would not help.
                                AppToast.show("下载地址不是 APK 安装包，无法自动更新")
                            } else {
                                AppToast.show("下载失败，请检查网络后重试")
                            }
                        }
                    }
                },
            ) {
                // The label changes with the flag, but the button is also disabled while
                // downloading.
                Text(if (downloading) "下载中…" else "立即更新")
            }
        },
        dismissButton = if (canDismiss) {
            {
                // The later button is disabled during a download, so an optional prompt cannot be
                // closed mid-download.
                TextButton(
                    enabled = !downloading,
                    onClick = onDismissOptional,
                ) {
                    Text("稍后再说")
                }
            }
        } else {
            // A null dismissButton removes the later button entirely for forced updates.
            null
        },
    )
}

/**
 * Checks install permission before launching the installer. Without it, the user is sent to the
 * unknown-sources settings and must tap update again afterwards.
 */
private fun installOrFallback(context: Context, apk: File) {
    if (!ApkInstaller.canInstallPackages(context)) {
        AppToast.show("请先允许安装未知应用后重试")
        ApkInstaller.openUnknownSourceSettings(context)
        return
    }
    // A failure to open the installer becomes a toast rather than propagating to the click handler
    // or coroutine.
    runCatching {
        ApkInstaller.install(context, apk)
    }.onFailure {
        AppToast.show("无法打开安装界面，请稍后重试")
    }
}
