/*
 * Click handler for a top-level certificate category that makes it the selected category, clears
 * the search keyword, and asks the view model to load that category's children.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

internal class CertificateCategoryClick(
    private val item: ResumeCertCatalogItem,
    private val viewModel: ResumeViewModel,
    private val selectedTopId: MutableIntState,
    private val searchKeyword: MutableState<String>,
) : Function0<Unit> {
    override operator fun invoke() {
        // A null id stores 0 as the selected category, and no load is requested in that case.
        selectedTopId.intValue = item.id ?: 0
        searchKeyword.value = ""
        val id: Int? = item.id
        if (id != null) {
            viewModel.loadCertificateChildren(id)
        }
    }
}
