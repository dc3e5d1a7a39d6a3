/*
 * Immutable value holding platform, OS, hardware, app build and install identifier strings for one
 * device.
 */
package com.solnevan.talent.core.device

data class AppDeviceInfo(
    val platform: String,
    val os: String,
    val osVersion: String,
    val brand: String,
    val model: String,
    val appVersion: String,
    val buildNumber: String,
    val installId: String,
    val deviceId: String,
)
