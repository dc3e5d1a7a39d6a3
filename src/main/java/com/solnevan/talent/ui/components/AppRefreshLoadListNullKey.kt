/*
 * A key function that yields null for every item, whatever its value.
 */
package com.solnevan.talent.ui.components

/** 分页列表：对任意行都返回 null。 */
object AppRefreshLoadListNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
