/*
 * Stores the last chosen verify type in a private SharedPreferences file and wipes that file when
 * the session changes. As a singleton, one instance is shared wherever it is injected.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import android.content.Context
import com.solnevan.talent.core.storage.SessionScopedStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RecruiterRegisterPrefs @Inject constructor(
    @ApplicationContext context: Context
) : SessionScopedStore {

    private val prefs = context.getSharedPreferences(
        "register_business",
        Context.MODE_PRIVATE
    )

    // The verify type is stored as a string; anything unparsable reads as 0.
    fun readLastSelectedVerifyType(): Int {
        return prefs.getString("register_business_last_select", "")?.toIntOrNull() ?: 0
    }

    fun saveLastSelectedVerifyType(value: Int) {
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs.edit().putString("register_business_last_select", value.toString()).apply()
    }

    override fun clearForSessionChange() {
        // clear() removes every key in this file, not only the verify type.
        prefs.edit().clear().apply()
    }
}
