package com.solnevan.talent.domain.seeker.resume.ui.screen.home

// Default content type: no item declares one
object MediaPreviewNullKey : (Any?) -> Any? {
    /**
     * Every item gets the same null type, so any item's layout can be reused for another.
     */
    override fun invoke(item: Any?): Any? = null
}
