/*
 * Stores, in private shared preferences, the latest version whose optional update prompt the user
 * dismissed, so later update checks can skip prompting for that same version again.
 */
package com.solnevan.talent.domain.common.appversion

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppVersionPromptStore @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Gives an empty string when nothing is stored, so an unset value matches no real version.
     */
    fun dismissedLatestVersion(): String =
        prefs.getString(KEY_DISMISSED_LATEST_VERSION, "") ?: ""

    fun markDismissed(latestVersion: String) {
        // A blank version is ignored, so it never overwrites an existing dismissal.
        if (latestVersion.isBlank()) {
            return
        }
        // apply() writes asynchronously; later reads on this instance already see the value.
        prefs.edit().putString(KEY_DISMISSED_LATEST_VERSION, latestVersion).apply()
    }

    private companion object {
        const val PREFS_NAME = "app_version_prompt"
        const val KEY_DISMISSED_LATEST_VERSION = "dismissed_latest_version"
    }
}
