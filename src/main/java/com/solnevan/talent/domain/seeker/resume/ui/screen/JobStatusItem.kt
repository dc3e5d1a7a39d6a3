/*
 * Shows the resume's job-seeking status as one lazy-list item through JobStatusCard.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.JobStatusCard

@Composable
internal fun JobStatusItem(
    lazyItemScope: LazyItemScope,
    home: ResumeHome,
) {
    with(lazyItemScope) {
        // A missing basic section, a null status or a blank status all fall back to the fixed
        // placeholder label.
        JobStatusCard(
            statusText = home.basic?.jobStatusCn.orEmpty().ifBlank { "求职状态未设置" },
            onClick = remember { {} },
        )
    }
}
