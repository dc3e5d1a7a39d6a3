/*
 * Resolves a Hilt ViewModel scoped to an ancestor back stack entry found by route, so destinations
 * under the same parent share one instance.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Scopes a ViewModel to a parent NavBackStackEntry that outlives the current one.
 */
@Composable
inline fun <reified VM : ViewModel> NavBackStackEntry.parentScopedViewModel(
    navController: NavHostController,
    parentRoute: String
): VM {
    // The lookup is cached per receiving entry. getBackStackEntry throws if parentRoute is not on
    // the back stack.
    val parentEntry = remember(this) { navController.getBackStackEntry(parentRoute) }
    return hiltViewModel(parentEntry)
}
