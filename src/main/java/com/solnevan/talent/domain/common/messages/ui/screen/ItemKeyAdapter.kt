/*
 * Converts a per-phrase key function into an index-based one by reading items at each index, so
 * keys follow phrases.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.QuickPhrase

internal class ItemKeyAdapter(
    private val key: (QuickPhrase) -> Any,
    private val items: List<QuickPhrase>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
