/*
 * Builds the file-resume-preview route from each emitted Int and navigates through navigateOnce
 * rather than calling navigate directly.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class FileResumePreviewCollector(
    private val navController: NavHostController,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        navigateOnce(navController, Screen.FileResumePreview.createRoute(value))
    }
}
