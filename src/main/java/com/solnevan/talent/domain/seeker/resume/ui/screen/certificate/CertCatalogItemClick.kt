/*
 * Click handler for a catalog certificate row that toggles the item in the shared selection list,
 * passing its id and name.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem

internal class CertCatalogItemClick(
    private val item: ResumeCertCatalogItem,
    private val selected: MutableState<List<SelectedCert>>,
) : Function0<Unit> {
    override operator fun invoke() {
        val id = item.id
        // An item with a null id is ignored, and a null name is passed as an empty string.
        if (id != null) {
            toggleSelect(
                selected = selected,
                certId = id,
                certName = item.certName ?: "",
            )
        }
    }
}
