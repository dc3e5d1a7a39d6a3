/*
 * Tells SessionCleaner why a session ends; only USER_LOGOUT unbinds push.
 */
package com.solnevan.talent.core.storage

enum class SessionEndReason {
    USER_LOGOUT,
    KICKED,
}
