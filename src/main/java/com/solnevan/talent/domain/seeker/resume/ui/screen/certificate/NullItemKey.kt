package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

// Default key selector for lazy items: no explicit key
object NullItemKey : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument, so every item maps to a null key.
     */
    override operator fun invoke(p1: Any?): Nothing? {
        return null
    }
}
