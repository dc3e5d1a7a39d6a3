/*
 * Value type whose generated equals and hashCode compare all five fields.
 */
package com.solnevan.talent.domain.common.media.repository

data class PendingMediaKey(
    val identity: String,
    val scene: String,
    val extension: String,
    val fingerprint: String,
    val mimeType: String = "",
)
