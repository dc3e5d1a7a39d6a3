package com.solnevan.talent.domain.common.community.ui.screen

import com.solnevan.talent.domain.common.community.model.PostItem

class IndexedNullContentType(
    private val items: List<PostItem>
) : (Int) -> Any? {
    // The item is looked up, but every post shares the same (null) content type
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index, like the other index adapters.
        items[index]
        return null
    }
}
