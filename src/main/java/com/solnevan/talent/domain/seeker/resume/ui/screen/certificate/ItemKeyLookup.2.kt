/*
 * Turns a key function on catalog items into an index-based lookup over the given list.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem

internal class ItemKeyLookup(
    private val key: (ResumeCertCatalogItem) -> Any,
    private val items: List<ResumeCertCatalogItem>
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any {
        // For example, index 0 returns key(items[0]).
        return key(items[i])
    }
}
