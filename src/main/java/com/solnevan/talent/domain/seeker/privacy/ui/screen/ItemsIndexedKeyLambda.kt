/*
 * Turns a key function that takes both index and item into one that takes only the index, by
 * looking up the item at i first.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

import com.solnevan.talent.domain.common.model.CompanySearchItem

/** Key for items in [BlockCompanySearchScreen]. */
class ItemsIndexedKeyLambda(
    private val key: (Int, CompanySearchItem) -> Any,
    private val items: List<CompanySearchItem>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
