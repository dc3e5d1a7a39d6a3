/*
 * Gives each search row a content type by index; every valid index yields null, and an
 * out-of-range index throws.
 */
package com.solnevan.talent.domain.common.location.ui

import com.solnevan.talent.domain.common.location.model.MapAddressCandidate

private class SearchCandidateContentType(
    private val items: List<MapAddressCandidate>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        items[p1]
      return null
    }
}
