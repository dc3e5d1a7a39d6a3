/*
 * Keeps the privacy-agreement flag in its own private preferences file, fetched from the given
 * Context on each call; an unset flag reads as false.
 */
package com.solnevan.talent.core.storage

import android.content.Context
import android.content.SharedPreferences

object PrivacyAgreementStore {
    private const val PRIVACY_PREFS = "privacy_agreement"
    private const val PRIVACY_AGREED_KEY = "key_has_agreed_privacy"

    fun isAgreed(context: Context): Boolean =
        context.getSharedPreferences(PRIVACY_PREFS, Context.MODE_PRIVATE)
            .getBoolean(PRIVACY_AGREED_KEY, false)

    fun setAgreed(context: Context, agreed: Boolean) {
        context.getSharedPreferences(PRIVACY_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(PRIVACY_AGREED_KEY, agreed)
            .apply()
    }

    /**
     * Returns the registered listener for removeAgreementObserver; keep a reference, since
     * preferences hold listeners weakly and an unreferenced one can stop firing.
     */
    fun observeAgreement(context: Context, onChange: (Boolean) -> Unit): SharedPreferences.OnSharedPreferenceChangeListener {
        val prefs = context.getSharedPreferences(PRIVACY_PREFS, Context.MODE_PRIVATE)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == PRIVACY_AGREED_KEY) {
                onChange(prefs.getBoolean(PRIVACY_AGREED_KEY, false))
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        return listener
    }

    fun removeAgreementObserver(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        context.getSharedPreferences(PRIVACY_PREFS, Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(listener)
    }
}
