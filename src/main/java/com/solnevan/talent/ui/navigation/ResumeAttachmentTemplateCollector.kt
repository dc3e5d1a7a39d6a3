/*
 * Ignores the Unit payload and, on each emission, passes the fixed ResumeAttachmentTemplate route
 * to navigateOnce, so every signal targets the same destination.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class ResumeAttachmentTemplateCollector(
    private val navController: NavHostController,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        navigateOnce(navController, Screen.ResumeAttachmentTemplate.route)
    }
}
