/*
 * Keeps the signed-in session (tokens, user and role ids, user type, role type, entity id and home
 * tab scope) in one Preferences DataStore, with every value stored as a string. Each getter blocks
 * its caller with runBlocking until the first snapshot arrives, then parses the value and falls
 * back to a default when it is missing. Each setter is a suspend function that runs one edit
 * transaction, so the fields it writes change together. User type and role type describe the same
 * role, and currentRoleType and applyBootstrap translate between them.
 */
package com.solnevan.talent.core.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

// Extension property on Context to get the DataStore
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "token_prefs")

/**
 * Manages authentication tokens, user type and role context using DataStore Preferences.
 */
@Singleton
class TokenManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    // ────── Getters ──────

    fun getAccessToken(): String = runBlocking {
        context.dataStore.data.map { it[KEY_ACCESS_TOKEN] ?: "" }.first()
    }

    fun getUserType(): Int = runBlocking {
        // A missing or non-numeric value reads as 1, so with nothing stored currentRoleType
        // reports "job_seeker".
        context.dataStore.data.map { it[KEY_USER_TYPE]?.toIntOrNull() ?: 1 }.first()
    }

    fun getUserId(): Int = runBlocking {
        // Missing or unparsable ids read as 0.
        context.dataStore.data.map { it[KEY_USER_ID]?.toIntOrNull() ?: 0 }.first()
    }

    fun getRoleId(): Int = runBlocking {
        context.dataStore.data.map { it[KEY_ROLE_ID]?.toIntOrNull() ?: 0 }.first()
    }

    fun getRoleType(): String = runBlocking {
        context.dataStore.data.map { it[KEY_ROLE_TYPE] ?: "" }.first()
    }

    // A stored role type takes precedence, and only a blank one falls back to the user type: an
    // empty role type with user type 2 gives "recruiter", and user type 3 gives "".
    fun currentRoleType(): String = getRoleType().ifBlank {
        when (getUserType()) {
            1 -> "job_seeker"
            2 -> "recruiter"
            else -> ""
        }
    }

    // Each call may read the DataStore twice, once through getRoleType and once through
    // getUserType.
    fun isRecruiter(): Boolean = currentRoleType() == "recruiter"

    fun isJobSeeker(): Boolean = currentRoleType() == "job_seeker"

    fun getEntityId(): Int = runBlocking {
        context.dataStore.data.map { it[KEY_ENTITY_ID]?.toIntOrNull() ?: 0 }.first()
    }

    // 属性写法，与上面的 getX() 取同一份值
    @get:JvmName("accessTokenValue") val accessToken: String get() = getAccessToken()
    // The renamed getters avoid JVM signature clashes, because a property named userType or
    // isRecruiter would otherwise compile to the same getUserType() or isRecruiter() as the
    // functions above.
    @get:JvmName("userTypeValue") val userType: Int get() = getUserType()
    @get:JvmName("userIdValue") val userId: Int get() = getUserId()
    @get:JvmName("roleTypeValue") val roleType: String get() = getRoleType()
    @get:JvmName("entityIdValue") val entityId: Int get() = getEntityId()
    @get:JvmName("isRecruiterValue") val isRecruiter: Boolean get() = isRecruiter()

    fun getHomeTabScopeKey(): String = runBlocking {
        context.dataStore.data.map { it[KEY_HOME_TAB_SCOPE] ?: "" }.first()
    }

    // ────── Setters ──────

    suspend fun saveTokens(
        accessToken: String,
        refreshToken: String,
        userType: Int,
        userId: Int,
        roleId: Int = 0,
        roleType: String = "",
        entityId: Int = 0
    ) {
        // Leaves the home tab scope untouched, and omitted role arguments overwrite any earlier
        // role with 0 and "".
        context.dataStore.edit { prefs ->
            prefs[KEY_ACCESS_TOKEN] = accessToken
            prefs[KEY_REFRESH_TOKEN] = refreshToken
            prefs[KEY_USER_TYPE] = userType.toString()
            prefs[KEY_USER_ID] = userId.toString()
            prefs[KEY_ROLE_ID] = roleId.toString()
            prefs[KEY_ROLE_TYPE] = roleType
            prefs[KEY_ENTITY_ID] = entityId.toString()
        }
    }

    suspend fun applyBootstrap(
        userId: Int,
        roleId: Int,
        roleType: String,
        entityId: Int,
        homeTabScopeKey: String
    ) {
        context.dataStore.edit { prefs ->
            prefs[KEY_USER_ID] = userId.toString()
            prefs[KEY_ROLE_ID] = roleId.toString()
            prefs[KEY_ROLE_TYPE] = roleType
            // Recognised role types force a matching user type, while other values keep the stored
            // one or "1": for example, "admin" with nothing stored gives "1".
            prefs[KEY_USER_TYPE] = when (roleType) {
                "recruiter" -> "2"
                "job_seeker" -> "1"
                else -> prefs[KEY_USER_TYPE] ?: "1"
            }
            prefs[KEY_ENTITY_ID] = entityId.toString()
            // Unlike saveTokens, this writes the home tab scope and leaves both tokens unchanged.
            prefs[KEY_HOME_TAB_SCOPE] = homeTabScopeKey
        }
    }

    suspend fun saveRoleContext(
        roleId: Int,
        roleType: String,
        userType: Int,
        entityId: Int
    ) {
        context.dataStore.edit { prefs ->
            prefs[KEY_ROLE_ID] = roleId.toString()
            prefs[KEY_ROLE_TYPE] = roleType
            // Stored as given, without the role-type matching that applyBootstrap performs.
            prefs[KEY_USER_TYPE] = userType.toString()
            prefs[KEY_ENTITY_ID] = entityId.toString()
        }
    }

    suspend fun setUserType(userType: Int) {
        // A non-blank stored role type still overrides this in currentRoleType.
        context.dataStore.edit { prefs ->
            prefs[KEY_USER_TYPE] = userType.toString()
        }
    }

    suspend fun clearTokens() {
        // Removes every key, including the home tab scope, so later reads return their defaults.
        context.dataStore.edit { prefs ->
            prefs.clear()
        }
    }

    companion object {
        /**
         * These names are the keys inside "token_prefs", and renaming one leaves values saved
         * under the old name unread.
         */
        private val KEY_ACCESS_TOKEN = stringPreferencesKey("access_token")
        private val KEY_REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        private val KEY_USER_TYPE = stringPreferencesKey("user_type")
        private val KEY_USER_ID = stringPreferencesKey("user_id")
        private val KEY_ROLE_ID = stringPreferencesKey("role_id")
        private val KEY_ROLE_TYPE = stringPreferencesKey("role_type")
        private val KEY_ENTITY_ID = stringPreferencesKey("entity_id")
        private val KEY_HOME_TAB_SCOPE = stringPreferencesKey("home_tab_scope")
    }
}
