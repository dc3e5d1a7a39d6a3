/*
 * Maps a lazy-list index to the contentType of that item; an index outside items throws.
 */
package com.solnevan.talent.ui.components

/** 分页列表：按 index 取出数据后交给 [contentType] 计算内容类型。 */
class AppRefreshLoadListContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
