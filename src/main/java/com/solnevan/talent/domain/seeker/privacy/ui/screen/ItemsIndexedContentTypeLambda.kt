package com.solnevan.talent.domain.seeker.privacy.ui.screen

import com.solnevan.talent.domain.common.model.CompanySearchItem

/** Content type for items in [BlockCompanySearchScreen]; every item shares the default (null) type. */
class ItemsIndexedContentTypeLambda(
    private val items: List<CompanySearchItem>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Still indexes items, so an out-of-range index throws here as in the key lambda.
        items[i]
        return null
    }
}
