/*
 * Collects chat resume-register events with a ResumeRegisterCollector, so each Unit signal
 * triggers navigation to the fixed register route.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatResumeRegisterNavigationEvents

suspend fun collectResumeRegisterEvents(navController: NavHostController) {
        ChatResumeRegisterNavigationEvents.events.collect(ResumeRegisterCollector(navController))
    }
