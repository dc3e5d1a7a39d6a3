/*
 * Binds one ChatJobOption to a callback, giving a no-argument handler that passes that job on.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.ChatJobOption

internal class ChatJobSelectItemClick(
    private val onJobClick: (ChatJobOption) -> Unit,
    private val job: ChatJobOption,
) : () -> Unit {
    override fun invoke() = onJobClick(job)
}
