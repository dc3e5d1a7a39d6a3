/*
 * Contract for persisting the pending and consumed notification route values as plain strings.
 */
package com.solnevan.talent.core.notification

interface NotificationRouteStorage {
    fun readPending(): String
    fun writePending(value: String)
    fun readConsumed(): String
    fun writeConsumed(value: String)
}
