/*
 * Renders the resume's work experiences as one lazy-list item through WorkCard in the given
 * LazyItemScope.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.WorkCard

@Composable
internal fun WorkItem(
    lazyItemScope: LazyItemScope,
    home: ResumeHome,
) {
    with(lazyItemScope) {
        // Null workExperiences become an empty list, and remember keeps both callbacks as the same
        // instances on recomposition.
        WorkCard(
            works = home.workExperiences.orEmpty(),
            onAdd = remember { {} },
            onItemClick = remember { { _: ResumeWork -> } },
        )
    }
}
