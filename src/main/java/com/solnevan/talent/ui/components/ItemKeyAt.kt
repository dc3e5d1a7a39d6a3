/*
 * Turns an item key function into an index-based one; an index outside items throws.
 */
package com.solnevan.talent.ui.components

class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
