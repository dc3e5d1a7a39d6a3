package com.solnevan.talent.domain.recruiter.company.ui.screen

/**
 * 内部辅助类：用 ((key)->Any?, items) 实现 Function1<Int,Any?> 接口、
 * 把 key lambda 包装成 LazyGridScope.items 的 key 参数。
 */
private class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must be within items, or list indexing throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
