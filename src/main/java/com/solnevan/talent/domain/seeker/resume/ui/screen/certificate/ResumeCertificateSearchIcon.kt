/*
 * Delegates entirely to the shared AppSearchIcon, adding no parameters or modifiers.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.runtime.Composable
import com.solnevan.talent.ui.components.AppSearchIcon

@Composable
private fun ResumeCertificateSearchIcon() {
    AppSearchIcon()
}
