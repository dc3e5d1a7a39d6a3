/*
 * Hands a downloaded APK to the system package installer and covers the unknown-sources permission
 * that Android 8.0 added. install does not check that permission itself, so canInstallPackages and
 * openUnknownSourceSettings cover that step before it.
 */
package com.solnevan.talent.domain.common.appversion

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File

/**
 * 安装已下载 APK。
 * - Android 8+ 检查能否安装未知来源应用，并可引导到「安装未知应用」授权页
 * - 通过 FileProvider 暴露 content:// URI
 */
object ApkInstaller {

    private const val APK_MIME = "application/vnd.android.package-archive"

    fun canInstallPackages(context: Context): Boolean {
        // Below API 26 there is no per-app grant to check, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        return context.packageManager.canRequestPackageInstalls()
    }

    fun openUnknownSourceSettings(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A launch failure is ignored; the caller gets no signal either way.
        runCatching { context.startActivity(intent) }
    }

    fun install(context: Context, apk: File) {
        // The authority must match a FileProvider declared with this exact name, and the file must
        // lie under a path it exposes. Otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, APK_MIME)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
