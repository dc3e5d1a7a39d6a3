package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.EducationCard

@Composable
private fun EducationItem(
    lazyItemScope: LazyItemScope,
    home: ResumeHome,
) {
    with(lazyItemScope) {
        // A null education list is shown as empty. Both callbacks are remembered without keys, so
        // the card receives the same instances on every recomposition.
        EducationCard(
            items = home.educations.orEmpty(),
            onEdit = remember { {} },
            onSelect = remember { { _: ResumeEducation -> } },
        )
    }
}
