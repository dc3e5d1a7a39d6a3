/*
 * Tells the AppViewModel in ctx whether the main business state is ready. Logged-in users mark it
 * ready and guests mark it not ready, each with a fixed reason tag.
 */
package com.solnevan.talent.ui.navigation

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.markMainBusinessState(loggedIn: Boolean, ctx: AppNavContext) {
        if (loggedIn) {
            ctx.appViewModel.markMainBusinessReady(reason = "main_route_ready")
        } else {
            ctx.appViewModel.markMainBusinessNotReady(reason = "guest_main_route")
        }
    }
