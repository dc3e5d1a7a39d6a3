/*
 * Builds a scope key of the form "userId:role:entityId", e.g. "5:recruiter:9". Unknown roles keep
 * their raw text, and the key is empty without a user id or entity type.
 */
package com.solnevan.talent.core.notification

data class NotificationScopeKey(
    val userId: Int,
    val entityType: String,
    val entityId: Int
) {
    val value: String
        get() = if (userId > 0 && entityType.isNotBlank()) {
            val roleKey = NotificationRouteScopePolicy.normalizeRoleType(entityType).ifBlank { entityType }
            "$userId:$roleKey:$entityId"
        } else {
            ""
        }
}
