/*
 * Item key function that ignores its argument and always returns null.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

internal object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
