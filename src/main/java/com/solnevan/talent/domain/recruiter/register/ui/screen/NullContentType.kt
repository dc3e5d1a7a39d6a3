/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
