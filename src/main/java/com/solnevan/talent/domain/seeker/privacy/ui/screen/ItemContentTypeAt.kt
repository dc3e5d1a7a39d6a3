/*
 * Adapts a per-item content-type function to index lookup; invalid indexes throw from the list.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

@Suppress("FunctionName")
internal fun ItemContentTypeAt(contentType: (Any?) -> Any?, items: List<Any?>): (Int) -> Any? = k@{
    contentType(items[it])
}
