package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.InterviewContactItem

// Maps a list index to the content type computed for the item at that index.
private class ContactPickerContentType(
    private val contentType: (InterviewContactItem) -> Any?,
    private val items: List<InterviewContactItem>,
) : (Int) -> Any? {
    /**
     * Index must lie within items, or items[index] throws before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
