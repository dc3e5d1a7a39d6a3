/*
 * Adapts a key function of index and post into an index-only key lookup over a fixed post list.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import com.solnevan.talent.domain.common.community.model.PostItem

class IndexedItemKey(
    private val key: (Int, PostItem) -> Any,
    private val items: List<PostItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
