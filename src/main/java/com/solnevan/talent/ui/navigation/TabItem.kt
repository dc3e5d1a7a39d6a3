package com.solnevan.talent.ui.navigation

/**
 * Private, so only this file can build tab entries.
 */
private data class TabItem(val key: String, val label: String, val lottieAsset: String)
