/*
 * Shows the shared upload guide sheet for company logos and forwards the visibility flag and the
 * camera, album and dismiss callbacks unchanged.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.ui.components.AppUploadGuideSheet
import com.solnevan.talent.ui.components.UploadGuideDemoCard

@Composable
fun CompanyLogoUploadGuideSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCamera: () -> Unit,
    onAlbum: () -> Unit
) {
    AppUploadGuideSheet(
        show = visible,
        onDismiss = onDismiss,
        onCamera = onCamera,
        onAlbum = onAlbum,
        demoCard = { CompanyLogoStandardPanel() }
    )
}

@Composable
internal fun CompanyLogoStandardPanel() {
    // The demo card gets an empty content block, so this panel adds nothing inside it.
    UploadGuideDemoCard { }
}
