/*
 * Keeps one local-only preference, whether personalized recommendations are on, in a private
 * SharedPreferences file. Hilt provides a single shared instance built from the application
 * context.
 */
package com.solnevan.talent.domain.settings.repository

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SettingsLocalStore @Inject constructor(
    @ApplicationContext context: Context,
) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isPersonalizedRecommendationEnabled(): Boolean {
        // A fresh install, or cleared data, reads as enabled, because true is the default when the
        // key is absent.
        return prefs.getBoolean(KEY_PERSONALIZED_RECOMMENDATION, true)
    }

    fun setPersonalizedRecommendationEnabled(enabled: Boolean) {
        // apply() updates the in-memory value at once, so a read right after sees it, and writes
        // to disk in the background.
        prefs.edit().putBoolean(KEY_PERSONALIZED_RECOMMENDATION, enabled).apply()
    }

    private companion object {
        const val PREFS_NAME = "settings_local"
        const val KEY_PERSONALIZED_RECOMMENDATION = "personalized_recommendation_enabled"
    }
}
