/*
 * Adapts a per-job contentType function to the index-based form a lazy list expects, by looking up
 * items[index].
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.ChatJobOption

class ChatJobSelectItemContentType(
    private val contentType: (ChatJobOption?) -> Any?,
    private val items: List<ChatJobOption>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
