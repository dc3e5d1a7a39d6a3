/*
 * A key function that ignores its item and always returns null.
 */
package com.solnevan.talent.ui.components

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
