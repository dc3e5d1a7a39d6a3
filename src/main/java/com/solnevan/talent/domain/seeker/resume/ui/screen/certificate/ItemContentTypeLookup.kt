package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

// Maps a lazy list index to the content type of the item at that index
class ItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Same index rule as ItemKeyLookup: an index outside items throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
