/*
 * Turns a per-job key function into an index-based key lookup. The index must be within items.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.ChatJobOption

class ChatJobSelectItemKey(
    private val key: (ChatJobOption) -> Any,
    private val items: List<ChatJobOption>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
