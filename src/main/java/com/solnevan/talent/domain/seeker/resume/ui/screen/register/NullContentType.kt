/*
 * Gives a content type of null for every item, whatever it is.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
