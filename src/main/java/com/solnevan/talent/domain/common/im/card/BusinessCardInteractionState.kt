/*
 * Carries the policy's decision: the optional body, primary and secondary actions, plus handled
 * and read-only flags and the resolved state.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.im.ImCardAction

data class BusinessCardInteractionState(
    val bodyAction: ImCardAction? = null,
    val primaryAction: ImCardAction? = null,
    val secondaryAction: ImCardAction? = null,
    val isHandled: Boolean = false,
    val isReadOnly: Boolean = false,
    val readOnlyLabel: String = "",
    val resolvedState: ResolvedBusinessCardState? = null,
) {
    /**
     * This is true only when the card is neither handled nor read-only and has at least one
     * action.
     */
    val canInteract: Boolean
        get() = !isHandled && !isReadOnly && (
            bodyAction != null || primaryAction != null || secondaryAction != null
        )

    /**
     * The read-only label wins; otherwise the resolved state's label, or empty.
     */
    val statusLabel: String
        get() = readOnlyLabel.ifBlank { resolvedState?.displayLabel().orEmpty() }
}
