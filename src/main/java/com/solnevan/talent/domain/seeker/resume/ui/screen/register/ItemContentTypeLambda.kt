/*
 * Maps a list index to the content type of the item at that index.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

private class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
