package com.solnevan.talent.ui.components

/** 分页列表：按 index 取出数据后交给 [key] 计算行 key。 */
class AppRefreshLoadListKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must be below items.size or this throws; the row value may be null.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
