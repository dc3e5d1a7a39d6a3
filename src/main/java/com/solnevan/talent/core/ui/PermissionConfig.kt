/*
 * Pairs an Android permission string with the name and rationale shown in permission UI.
 */
package com.solnevan.talent.core.ui

data class PermissionConfig(
    val permission: String,
    val displayName: String,
    val rationale: String,
)
