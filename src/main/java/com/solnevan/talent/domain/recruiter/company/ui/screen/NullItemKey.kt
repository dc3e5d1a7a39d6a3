/*
 * A key function that returns null for every item, whatever its value.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

internal object NullItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
