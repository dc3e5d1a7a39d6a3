package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

// Maps a lazy list index to the key of the item at that index
class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * index must be inside items, otherwise this throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
