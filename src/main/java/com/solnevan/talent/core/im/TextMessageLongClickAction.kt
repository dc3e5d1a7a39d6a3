/*
 * Long-press actions for a text message; AddQuickPhrase carries the text.
 */
package com.solnevan.talent.core.im

sealed class TextMessageLongClickAction {
    object EditGreeting : TextMessageLongClickAction()
    data class AddQuickPhrase(val content: String) : TextMessageLongClickAction()
}
