/*
 * Converts a per-phrase content type function into the index-based form a lazy list takes, reading
 * items at each index.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.QuickPhrase

internal class ItemContentTypeAdapter(
    private val contentType: (QuickPhrase) -> Any?,
    private val items: List<QuickPhrase>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
