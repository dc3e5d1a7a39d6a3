/*
 * Renders the resume's basic profile section as one lazy-list item through ProfileCard in the
 * given LazyItemScope.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.ProfileCard

@Composable
internal fun ProfileItem(
    lazyItemScope: LazyItemScope,
    home: ResumeHome,
) {
    with(lazyItemScope) {
        // home.basic may be null and is passed on unchanged, and remember keeps the click callback
        // stable across recompositions.
        ProfileCard(
            basic = home.basic,
            onClick = remember { {} },
        )
    }
}
