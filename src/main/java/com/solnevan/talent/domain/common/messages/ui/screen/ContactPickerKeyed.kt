package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.InterviewContactItem

// Maps a list index to the key computed for the item at that index.
private class ContactPickerKeyed(
    private val key: (InterviewContactItem) -> Any,
    private val items: List<InterviewContactItem>,
) : (Int) -> Any? {
    /**
     * Index must lie within items, or items[index] throws before key runs.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
