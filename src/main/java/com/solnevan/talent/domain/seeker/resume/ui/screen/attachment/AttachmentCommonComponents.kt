/*
 * Supplies the shared top bar for attachment screens by delegating to AppCenteredTopBar with a
 * fixed 56 dp height and status-bar padding.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.components.AppCenteredTopBar

@Composable
fun AttachmentTopBar(title: String, onBack: () -> Unit) {
    AppCenteredTopBar(
        title = title,
        onBack = onBack,
        height = 56.dp,
        statusBarPadding = true
    )
}
