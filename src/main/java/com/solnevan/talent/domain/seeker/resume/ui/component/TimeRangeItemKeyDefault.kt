package com.solnevan.talent.domain.seeker.resume.ui.component

/**
 * 項目の contentType の既定値。どの項目に対しても null を返す。
 */
internal object TimeRangeItemKeyDefault : (Any?) -> Any? {
    /**
     * Ignores the item, so every entry shares one null content type.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?): Any? = null
}
