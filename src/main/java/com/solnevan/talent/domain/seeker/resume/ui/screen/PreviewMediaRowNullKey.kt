/*
 * A function object that returns null for any argument, including null.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

private object PreviewMediaRowNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
