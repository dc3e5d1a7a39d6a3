/*
 * Adapts a span function taking index and post into an index-only span lookup for a staggered
 * grid.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import com.solnevan.talent.domain.common.community.model.PostItem

class IndexedItemSpan(
    private val span: (Int, PostItem) -> StaggeredGridItemSpan,
    private val items: List<PostItem>
) : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan {
        // An index outside items throws.
        return span.invoke(index, items[index])
    }
}
