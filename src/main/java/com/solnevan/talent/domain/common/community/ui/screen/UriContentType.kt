/*
 * Adapts a per-uri content-type function into an index-based one by looking up the uri in items.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import android.net.Uri

class UriContentType(private val contentType: Function1<Uri, Any?>, private val items: List<Uri>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
