/*
 * Content-type function that gives every item the same null type.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

private object ContactPickerNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
