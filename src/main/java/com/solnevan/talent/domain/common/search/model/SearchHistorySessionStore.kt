/*
 * Wipes the search history kept in the job and talent search preference files when the session
 * changes. It clears each whole file, so every key in them is removed, including any key a
 * SearchHistoryStore was built with.
 */
package com.solnevan.talent.domain.common.search.model

import android.content.Context
import com.solnevan.talent.core.storage.SessionScopedStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SearchHistorySessionStore @Inject constructor(
    @ApplicationContext private val context: Context,
) : SessionScopedStore {

    override fun clearForSessionChange() {
        listOf(JOB_SEARCH_PREFERENCES, TALENT_SEARCH_PREFERENCES).forEach { preferencesName ->
            context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
        }
    }

    companion object {
        const val JOB_SEARCH_PREFERENCES = "job_search_history"
        const val TALENT_SEARCH_PREFERENCES = "talent_search_history"
    }
}
