/*
 * Turns a per-item key function into a per-index one over the given list.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

@Suppress("FunctionName")
internal fun ItemKeyAt(key: (Any?) -> Any, items: List<Any?>): (Int) -> Any = k@{
    key(items[it])
}
