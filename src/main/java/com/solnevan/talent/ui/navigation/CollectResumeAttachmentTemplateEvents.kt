/*
 * Collects the resume-attachment-template event flow. Each Unit emission goes to a
 * ResumeAttachmentTemplateCollector, which navigates to a fixed route, so the emissions carry no
 * data.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatResumeAttachmentTemplateNavigationEvents

suspend fun collectResumeAttachmentTemplateEvents(navController: NavHostController) {
        ChatResumeAttachmentTemplateNavigationEvents.events.collect(ResumeAttachmentTemplateCollector(navController))
    }
