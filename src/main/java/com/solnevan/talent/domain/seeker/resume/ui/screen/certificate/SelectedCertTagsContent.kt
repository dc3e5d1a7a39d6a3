/*
 * Renders one tag for each selected certificate inside a flow row, and tapping a tag removes that
 * certificate from the shared selection.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SelectedCertTagsContent(
    private val selected: MutableState<List<SelectedCert>>,
) {
    @Composable
    operator fun invoke(
        flowRowScope: FlowRowScope
    ) {
        val certs: List<SelectedCert> = selected.value
        for (element in certs) {
            val cert: SelectedCert = element
            // The list minus operator drops only the first element equal to cert. Assigning a new
            // list to the state triggers recomposition.
            SelectedCertTag(
                cert = cert,
                onClick = {
                    selected.value = selected.value - cert
                },
            )
        }
    }
}
