/*
 * Builds an AppDeviceInfo from Android Build fields, fixed app version strings and a random UUID
 * kept in private SharedPreferences, so the identifier stays the same across launches of one
 * install. The same UUID fills both installId and deviceId.
 */
package com.solnevan.talent.core.device

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppDeviceInfoProvider @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun current(): AppDeviceInfo {
        val installId = installId()
        return AppDeviceInfo(
            platform = "android",
            os = "android",
            osVersion = Build.VERSION.RELEASE ?: "",
            brand = Build.BRAND ?: "",
            model = Build.MODEL ?: "",
            appVersion = "8.0.4",
            buildNumber = "804",
            installId = installId,
            deviceId = installId,
        )
    }

    private fun installId(): String {
        val current = prefs.getString(KEY_INSTALL_ID, null)
        // Blank stored values count as missing, so a fresh UUID is generated and persisted with
        // apply(), which writes in the background.
        if (!current.isNullOrBlank()) return current
        val created = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_INSTALL_ID, created).apply()
        return created
    }

    private companion object {
        const val PREFS_NAME = "push_health"
        const val KEY_INSTALL_ID = "install_id"
    }
}
