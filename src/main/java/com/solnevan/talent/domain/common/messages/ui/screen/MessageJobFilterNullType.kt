package com.solnevan.talent.domain.common.messages.ui.screen

// Default content type for list items: none.
internal object MessageJobFilterNullType : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever is passed in.
     */
    override fun invoke(item: Any?): Any? = null
}
