/*
 * Connects two app-wide action streams to the chat screen while it is composed. Long-press actions
 * on text messages either add a quick phrase or open greeting management. Information-stream card
 * actions go to the view model first. Each collector runs in its own Unit-keyed effect, so it
 * starts once and is cancelled when the screen leaves composition.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.solnevan.talent.core.im.ImInformationStreamActions
import com.solnevan.talent.core.im.TextMessageLongClickAction
import com.solnevan.talent.core.im.TextMessageLongClickActions
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

@Composable
internal fun ChatMessageInteractionEffects(
    viewModel: ChatViewModel,
    onGreetingManageClick: () -> Unit
) {
    LaunchedEffect(Unit) {
        TextMessageLongClickActions.events.collect { action ->
            when (action) {
                is TextMessageLongClickAction.AddQuickPhrase -> viewModel.addQuickPhraseFromMessage(action.content)
                TextMessageLongClickAction.EditGreeting -> onGreetingManageClick()
            }
        }
    }
    LaunchedEffect(Unit) {
        ImInformationStreamActions.events.collect { action ->
            viewModel.handleInformationStreamCardAction(action)
            // Only actions with a URL or action JSON are forwarded for navigation; when both are
            // blank, the action stays with the view model.
            if (action.url.isNotBlank() || action.actionJson.isNotBlank()) {
                ChatInformationStreamNavigationEvents.emit(action)
            }
        }
    }
}
