/*
 * Holds a permission's display name and rationale, visible only within this file.
 */
package com.solnevan.talent.core.ui

private data class PermissionDescription(
    val displayName: String,
    val rationale: String,
)
