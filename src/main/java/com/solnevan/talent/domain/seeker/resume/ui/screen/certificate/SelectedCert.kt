/*
 * Holds a chosen certificate's name with its optional certificate and catalog IDs.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

internal data class SelectedCert(
    val certId: Int?,
    val catalogId: Int?,
    val name: String
)
