/*
 * Adapts an item-based key function to lookup by index, and the index must lie within items.
 */
package com.solnevan.talent.domain.seeker.resume.ui.component

internal class TimeRangeItemKey(
    private val key: (Int) -> Any,
    private val items: List<Int>,
) : (Int) -> Any {
    // インデックスの項目に key を適用する。
    override fun invoke(index: Int): Any = key(items[index])
}
