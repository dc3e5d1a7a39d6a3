/*
 * Renders the certificate section of the resume home as one edit card. The card's text and
 * placeholder state come from the certificate list held by the given ResumeHome.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.SimpleEditCard

internal class CertificateSectionContent(private val home: ResumeHome) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        val certificates = home.certificates
        // A non-empty list shows a count, so three certificates give a text containing 3. A null
        // or empty list shows the hint text instead.
        val summary = if (!certificates.isNullOrEmpty()) {
            "已添加 ${certificates?.size ?: 0} 个证书"
        } else {
            "添加你的职业资格证书"
        }
        val isEmpty = certificates.isNullOrEmpty()
        val onAddClick: () -> Unit = {}
        SimpleEditCard(
            title = "获得证书",
            content = summary,
            isPlaceholder = isEmpty,
            action = "add",
            onClick = onAddClick
        )
    }
}
