/*
 * Suspends while AppLauncherBadgeManager.clear runs for the given context.
 */
package com.solnevan.talent.ui.navigation

import android.content.Context

import com.solnevan.talent.core.badge.AppLauncherBadgeManager

suspend fun clearLauncherBadge(context: Context) {
    AppLauncherBadgeManager.clear(context)
}
