/*
 * Implemented by stores that SessionCleaner wipes whenever a session ends.
 */
package com.solnevan.talent.core.storage

interface SessionScopedStore {
    fun clearForSessionChange()
}
