/*
 * Turns an item content-type function into an index-based one by looking up items[index].
 */
package com.solnevan.talent.ui.components

class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
