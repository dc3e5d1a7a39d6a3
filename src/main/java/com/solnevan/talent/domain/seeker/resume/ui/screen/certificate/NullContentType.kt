/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

internal object NullContentType : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
