/*
 * Renders a resume's job intentions as one lazy-list item by handing them to IntentionsCard within
 * the given LazyItemScope.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.IntentionsCard

@Composable
internal fun IntentionsItem(
    lazyItemScope: LazyItemScope,
    home: ResumeHome,
) {
    with(lazyItemScope) {
        // Null intentions become an empty list, and remember gives both click callbacks the same
        // instance on every recomposition.
        IntentionsCard(
            intentions = home.intentions.orEmpty(),
            onAddClick = remember { {} },
            onIntentionClick = remember { { _: ResumeIntentionTab -> } },
        )
    }
}
