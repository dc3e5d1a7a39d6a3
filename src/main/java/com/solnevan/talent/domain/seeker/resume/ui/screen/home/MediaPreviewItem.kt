/*
 * Draws one media tile of a lazy list by looking up its item by position in the list it is given.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.component.ResumeMediaTile

@Composable
internal fun LazyItemScope.MediaPreviewItem(items: List<ResumeMediaItem>, index: Int) {
    // The index must lie inside items or this lookup throws; each tile gets a fixed 82 dp square
    // size and 8 dp as its third argument.
    val item = items[index]
    ResumeMediaTile(
        item,
        Modifier.size(82.dp),
        8.dp
    )
}
