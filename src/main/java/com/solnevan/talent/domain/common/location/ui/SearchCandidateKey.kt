/*
 * Turns a search row index into a list key by passing the index and its candidate to the given key
 * function; an out-of-range index throws.
 */
package com.solnevan.talent.domain.common.location.ui

import com.solnevan.talent.domain.common.location.model.MapAddressCandidate

private class SearchCandidateKey(
    private val key: (index: Int, item: MapAddressCandidate) -> Any,
    private val items: List<MapAddressCandidate>
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return key(p1, items[p1])
    }
}
