/*
 * Adapts an item-based contentType function so it can be looked up by index over items.
 */
package com.solnevan.talent.domain.seeker.resume.ui.component

internal class TimeRangeItemContentType(
    private val contentType: (Int) -> Any?,
    private val items: List<Int>,
) : (Int) -> Any? {
    // インデックスの項目に contentType を適用する。
    override fun invoke(index: Int): Any? = contentType(items[index])
}
