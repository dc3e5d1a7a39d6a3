/*
 * Turns an item-based key function into an index-based one by passing items[index] to it.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

private class ItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
