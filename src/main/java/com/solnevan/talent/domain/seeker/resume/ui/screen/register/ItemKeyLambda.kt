/*
 * Maps a list index to the key of the item stored there.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

private class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
