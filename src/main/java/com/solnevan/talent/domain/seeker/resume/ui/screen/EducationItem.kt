/*
 * Renders a resume's education entries as one lazy-list item by handing them to EducationCard
 * within the given LazyItemScope.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.EducationCard

@Composable
internal fun EducationItem(
    lazyItemScope: LazyItemScope,
    home: ResumeHome,
) {
    with(lazyItemScope) {
        // Null educations become an empty list, and remember keeps both callbacks as the same
        // instances across recompositions.
        EducationCard(
            educations = home.educations.orEmpty(),
            onAdd = remember { {} },
            onItemClick = remember { { _: ResumeEducation -> } },
        )
    }
}
