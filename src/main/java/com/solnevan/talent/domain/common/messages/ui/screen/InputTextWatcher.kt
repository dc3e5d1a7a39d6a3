/*
 * Relays the edit box's full text after each change to a callback held in Compose State, reading
 * the state on every call so the latest lambda receives it.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.State

@Suppress("ComplexMethod", "CyclomaticComplexMethod")
internal class InputTextWatcher(
    private val currentOnTextChangedDelegate: State<(String) -> Unit>
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Null text arrives as an empty string.
        currentOnTextChangedDelegate.value(s?.toString().orEmpty())
    }
}
