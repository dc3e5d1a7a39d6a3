/*
 * Holds the values the update dialog shows and acts on, as built by AppVersionPolicy.
 */
package com.solnevan.talent.domain.common.appversion.model

data class AppUpdatePrompt(
    val latestVersion: String,
    val currentVersion: String,
    val downloadUrl: String,
    val updateContent: String,
    val forceUpdate: Boolean,
)
