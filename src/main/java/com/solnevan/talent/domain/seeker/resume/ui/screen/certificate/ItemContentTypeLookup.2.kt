/*
 * Turns a function on catalog items into a function on list indexes, which looks up each index in
 * the given list.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem

internal class ItemContentTypeLookup(
    private val contentType: (ResumeCertCatalogItem) -> Any,
    private val items: List<ResumeCertCatalogItem>
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any {
        // An index outside the list throws IndexOutOfBoundsException.
        return contentType(items[i])
    }
}
