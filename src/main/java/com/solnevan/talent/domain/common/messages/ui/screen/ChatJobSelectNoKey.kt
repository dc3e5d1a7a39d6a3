/*
 * A function object that ignores its argument and always returns null.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

object ChatJobSelectNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
