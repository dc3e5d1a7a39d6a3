/*
 * Turns the server's VersionInfo and the stored dismissed version into an AppUpdatePrompt, or null
 * when no prompt should show. Optional prompts are suppressed once dismissed, but forced ones
 * always come back.
 */
package com.solnevan.talent.domain.common.appversion.model

import com.solnevan.talent.domain.settings.model.VersionInfo

object AppVersionPolicy {
    fun prompt(
        data: VersionInfo,
        dismissedLatestVersion: String,
    ): AppUpdatePrompt? {
        // Only needUpdate exactly 1 goes on; 0 or any other value means no prompt.
        if (data.needUpdate != 1) {
            return null
        }
        // Forced prompts skip the dismissal check. For example, if latestVersion and the dismissed
        // value are both "2.1", forceUpdate 0 returns null but forceUpdate 1 still builds a
        // prompt.
        val forceUpdate = data.forceUpdate == 1
        // Optional updates the user already dismissed for this version are not shown again.
        if (!forceUpdate &&
            data.latestVersion.isNotBlank() &&
            data.latestVersion == dismissedLatestVersion
        ) {
            return null
        }
        // Version strings and the download URL pass through unchanged. Only blank update content
        // is replaced with a default message.
        return AppUpdatePrompt(
            latestVersion = data.latestVersion,
            currentVersion = data.currentVersion,
            downloadUrl = data.downloadUrl,
            updateContent = data.updateContent.ifBlank { "发现新版本，请更新后继续使用" },
            forceUpdate = forceUpdate,
        )
    }
}
