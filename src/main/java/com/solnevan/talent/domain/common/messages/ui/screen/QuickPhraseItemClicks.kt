package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyViewModel

/**
 * Tap handlers of the quick-reply list rows. A row tap records the phrase's use; edit and delete
 * only set the screen's holder, whose dialog does the change.
 */
internal class CustomPhraseSelectClick(
    private val viewModel: QuickReplyViewModel,
    private val item: QuickPhrase,
) : () -> Unit {
    override fun invoke() = viewModel.recordUsage(item.id)
}

internal class CustomPhraseEditClick(
    private val item: QuickPhrase,
    private val editTarget: MutableState<QuickPhrase?>,
) : () -> Unit {
    override fun invoke() {
        editTarget.value = item
    }
}

internal class CustomPhraseDeleteClick(
    private val item: QuickPhrase,
    private val deleteTarget: MutableState<QuickPhrase?>,
) : () -> Unit {
    override fun invoke() {
        deleteTarget.value = item
    }
}

internal class SystemPhraseSelectClick(
    private val viewModel: QuickReplyViewModel,
    private val item: QuickPhrase,
) : () -> Unit {
    override fun invoke() = viewModel.recordUsage(item.id)
}

internal class SystemPhraseEditClick(
    private val item: QuickPhrase,
    private val systemEditTarget: MutableState<QuickPhrase?>,
) : () -> Unit {
    override fun invoke() {
        systemEditTarget.value = item
    }
}
