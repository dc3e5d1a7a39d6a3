/*
 * Feeds every emission of the chat file-resume event flow into a FileResumePreviewCollector. It
 * suspends until collection ends or is cancelled.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatFileResumeNavigationEvents

suspend fun collectFileResumePreviewEvents(navController: NavHostController) {
        ChatFileResumeNavigationEvents.events.collect(FileResumePreviewCollector(navController))
    }
