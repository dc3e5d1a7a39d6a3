/*
 * Adapts openLink to a (url, title) function type, with the navigation controller and context
 * bound at construction.
 */
package com.solnevan.talent.ui.navigation

import android.content.Context

import androidx.navigation.NavHostController

private class OpenLinkHandler2(
    private val navController: NavHostController,
    private val context: Context
) : (String, String) -> Unit {
    override operator fun invoke(url: String, title: String) {
        openLink(navController, context, url, title)
    }
}
