/*
 * Turns a per-uri key function into an index-based key by reading items at that index.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import android.net.Uri

class UriItemKey(private val key: Function1<Uri, Any>, private val items: List<Uri>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
