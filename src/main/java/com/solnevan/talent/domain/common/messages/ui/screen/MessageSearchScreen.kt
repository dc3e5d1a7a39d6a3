/*
 * Builds a conversation search screen that sorts the view model's search conversations into
 * remark, contact and chat-record groups and shows them in a lazy list. When the query is blank,
 * it shows the search history instead. On entry it asks the model to load its search index, then
 * focuses the input and shows the keyboard. Each new trimmed query restarts a delayed lookup of
 * local message matches, and that result joins the UI state to build the groups. Tapping any
 * result saves the keyword, then navigates with route args built from the conversation.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.ui.component.messageSearchHint
import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessageSearchHit
import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel
import com.solnevan.talent.ui.components.AppSearchInput
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

@Composable
fun MessageSearchScreen(
    model: MessagesViewModel = hiltViewModel(),
    onBack: () -> Unit,
    onConversationClick: (ChatRouteArgs) -> Unit
) {
    val uiState by model.state.collectAsStateWithLifecycle()
    // The raw text lives here, but searching is driven by its trimmed form, so adding or removing
    // only outer spaces leaves the effect key unchanged and starts no new lookup.
    val inputQuery = remember { mutableStateOf("") }
    val query = inputQuery.value
    // Message hits are keyed by a conversation's sdkTargetId, which is how the grouping matches
    // hits back to conversations.
    val messageSearchResults = remember { mutableStateOf<Map<String, MessageSearchHit>>(emptyMap()) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val trimmedQuery = query.trim()

    LaunchedEffect(Unit) {
        model.loadSearchIndex()
    }
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }
    // Because the effect is keyed on the trimmed query, every new value cancels the running
    // coroutine. A lookup therefore runs only once typing pauses for 250 ms, while clearing the
    // text empties the hits at once, with no delay.
    LaunchedEffect(trimmedQuery) {
        if (trimmedQuery.isEmpty()) {
            messageSearchResults.value = emptyMap()
            return@LaunchedEffect
        }
        // Debounce the message search while the user is typing.
        delay(250)
        messageSearchResults.value = model.searchLocalConversationMessageMatches(trimmedQuery)
    }
    // The groups are recomputed only when the conversations, the query, the message hits or the
    // recruiter flag change; a blank query yields default empty groups without filtering.
    val searchGroups = remember(uiState.searchConversations, trimmedQuery, messageSearchResults.value, uiState.isRecruiter) {
        if (trimmedQuery.isBlank()) {
            MessageSearchGroups()
        } else {
            uiState.searchConversations.toMessageSearchGroups(trimmedQuery, messageSearchResults.value, uiState.isRecruiter)
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(AppColor.bgCard).statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).padding(start = 16.dp, top = 14.dp, end = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppSearchInput(
                value = query,
                onValueChange = { inputQuery.value = it },
                modifier = Modifier.weight(1f).height(32.dp),
                placeholder = messageSearchHint(uiState.isRecruiter),
                height = 32.dp,
                startPadding = 16.dp,
                clearIconSize = 16.dp,
                iconSpacing = 12.dp,
                textSize = AppTypography.size12,
                textColor = AppColor.textDark,
                placeholderColor = AppColor.textMuted,
                onSearch = {
                    if (trimmedQuery.isNotEmpty()) {
                        // Only a non-empty trimmed query is stored, so pressing search on spaces
                        // saves nothing.
                        model.saveSearchKeyword(trimmedQuery)
                    }
                },
                focusRequester = focusRequester
            )
            Spacer(modifier = Modifier.width(10.dp))
            Box(
                modifier = Modifier.width(45.dp).height(32.dp).clickable(onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "取消", color = AppColor.textMuted, fontSize = AppTypography.size16)
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        when {
            // Tapping a history entry fills the input, which recomposes with a non-blank query and
            // starts the debounced lookup like typing would.
            query.trim().isEmpty() -> {
                MessageSearchHistory(
                    history = uiState.searchHistory,
                    onHistoryClick = { inputQuery.value = it },
                    onClear = model::clearSearchHistory
                )
            }
            // This text appears only when the query is non-blank and the computed groups report
            // isEmpty.
            searchGroups.isEmpty -> MessageSearchHint("暂无相关联系人")
            else -> {
                // Sections are emitted in priority order, remark matches first, then contacts,
                // then chat records, matching how the grouping removes duplicates.
                LazyColumn {
                    val q = trimmedQuery
                    searchSection(
                        title = "备注“$q”的联系人",
                        items = searchGroups.remarkContacts,
                        keyPrefix = "remark",
                        query = q
                    ) { item ->
                        model.saveSearchKeyword(trimmedQuery)
                        onConversationClick(item.toChatRouteArgs())
                    }
                    searchSection(
                        title = "联系人",
                        items = searchGroups.contacts,
                        keyPrefix = "contact",
                        query = q
                    ) { item ->
                        model.saveSearchKeyword(trimmedQuery)
                        onConversationClick(item.toChatRouteArgs())
                    }
                    messageSearchSection(
                        title = "聊天记录",
                        items = searchGroups.messageMatches,
                        keyPrefix = "message",
                        query = q
                    ) { item ->
                        model.saveSearchKeyword(trimmedQuery)
                        // Message hits pass the hit's sent time so the chat can be opened at that
                        // message; contact taps use the default of 0.
                        onConversationClick(item.conversation.toChatRouteArgs(locatedMessageSentTimeMillis = item.hit.sentTimeMillis))
                    }
                }
            }
        }
    }
}

/**
 * Each conversation lands in at most one group, checked in priority order. For example, if both
 * its remark and its name match, it appears only under remark, and it is then also left out of the
 * message group. Remark matching runs only when includeRemark is true, which the screen feeds from
 * isRecruiter.
 */
private fun List<ConversationItem>.toMessageSearchGroups(
    query: String,
    messageMatches: Map<String, MessageSearchHit>,
    includeRemark: Boolean
): MessageSearchGroups {
    val remarkItems = if (includeRemark) filter { item -> item.matchesRemarkSearch(query) } else emptyList()
    val excludedKeys = remarkItems.map { item -> item.getSearchKey() }.toSet()
    val contactItems = filter { item -> item.getSearchKey() !in excludedKeys && item.matchesContactSearch(query) }
    // Message candidates must avoid both earlier groups, so the key set is widened here with the
    // contact keys.
    val excludedContactKeys = excludedKeys + contactItems.map { item -> item.getSearchKey() }.toSet()
    val localMessageItems = filter { item ->
        item.getSearchKey() !in excludedContactKeys && item.sdkTargetId in messageMatches.keys
    }
    val messageItems = localMessageItems.mapNotNull { item ->
        val hit = item.sdkTargetId?.let(messageMatches::get) ?: return@mapNotNull null
        MessageSearchResultItem(item, hit)
    }
    return MessageSearchGroups(remarkItems, contactItems, messageItems)
}

private fun ConversationItem.matchesContactSearch(query: String): Boolean {
    // This is a case-insensitive substring test over five fields. A missing peer turns its fields
    // into empty strings, which never contain the non-blank query used here.
    return listOf(
        displayName,
        displayMeta,
        displayConversationJobName,
        peer?.companyName.orEmpty(),
        peer?.jobName.orEmpty()
    ).any { field -> field.contains(query, ignoreCase = true) }
}

private fun ConversationItem.matchesRemarkSearch(query: String): Boolean {
    return displayRemark.contains(query, ignoreCase = true)
}

private val ConversationItem.displayRemark: String
    get() = remark.orEmpty()

/**
 * It falls back to a key built from convId when there is no sdkTargetId, so such conversations
 * still get distinct keys; for example, convId 42 gives "conv:42".
 */
fun ConversationItem.getSearchKey(): String {
    return sdkTargetId?.let { targetId -> targetId } ?: "conv:${convId}"
}

private fun ConversationItem.toChatRouteArgs(
    locatedMessageSentTimeMillis: Long = 0L
): ChatRouteArgs {
    return ChatRouteArgs(
        convId = convId.takeIf { it > 0 },
        sdkTargetId = sdkTargetId ?: "",
        peerName = displayName,
        peerAvatar = peer?.avatar,
        peerUserId = peer?.userId ?: 0,
        peerCompanyId = peer?.companyId ?: 0,
        peerCompanyName = peer?.companyName,
        peerJobId = peer?.jobId ?: 0,
        peerResumeId = peer?.resumeId ?: 0,
        peerIsFavorited = peer?.isFavorited == true,
        locatedMessageSentTime = locatedMessageSentTimeMillis
    )
}
