/*
 * A click handler that does nothing, for rows that cannot be chosen.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

internal object MessageJobFilterNoOp : () -> Unit {
    override fun invoke() = Unit
}
