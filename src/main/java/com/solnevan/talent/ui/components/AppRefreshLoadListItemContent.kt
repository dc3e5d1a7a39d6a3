/*
 * Turns an item renderer into index-based lazy-list content: each call draws items[index] with
 * itemContent and ignores the LazyItemScope.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 分页列表：按 index 取出数据后交给 [itemContent] 绘制该行。 */
class AppRefreshLoadListItemContent(
    private val items: List<Any?>,
    private val itemContent: @Composable (Any?) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        itemContent(items[index])
    }
}
