/*
 * Renders the messages tab: a header switches between a conversation-list section and an
 * interaction section, and a settings panel sits over both in the same Box. Screen data comes from
 * the view model's state flow. User actions either call view-model methods or leave through the
 * callback parameters. Job-filter results reach the view model in two ways: a pending result,
 * consumed on first composition and on every resume, and an event stream collected while the
 * screen stays composed. The chosen filter is pushed back out through syncCurrent whenever it
 * changes, and the list host is bound once, prepared on each resume, and replaced by a placeholder
 * until it is ready.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.ui.component.MessageFilterTabs
import com.solnevan.talent.domain.common.messages.ui.component.MessageHeader
import com.solnevan.talent.domain.common.messages.ui.component.MessageHeaderSection
import com.solnevan.talent.domain.common.messages.ui.component.MessageSearchEntry
import com.solnevan.talent.domain.common.messages.ui.component.MessageSettingsPanel
import com.solnevan.talent.domain.common.messages.ui.component.MessagesConversationListHost
import com.solnevan.talent.domain.common.messages.ui.component.SystemNotificationBanner
import com.solnevan.talent.domain.common.messages.ui.imkit.ImHostViewCache
import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.message.ui.screen.RecruiterInteractionContent
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.seeker.activity.ui.screen.SeekerInteractionContent
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Every parameter has a default, so the screen runs with only a Hilt-provided view model. Any
 * navigation callback the caller leaves out is a no-op, and the matching tap does nothing.
 */
@Composable
fun MessagesScreen(
    model: MessagesViewModel = hiltViewModel(),
    onOpenChat: (ChatRouteArgs) -> Unit = {},
    onSearchClick: () -> Unit = {},
    onFilterClick: () -> Unit = {},
    onSettingsOption: () -> Unit = {},
    onSettingsSecondaryOption: () -> Unit = {},
    onHeaderAction: () -> Unit = {},
    onTalentClick: (TalentCardUiModel) -> Unit = {},
    onSeekerAction: (Int, String, String) -> Unit = { _, _, _ -> },
    onJobClick: (JobItem) -> Unit = {},
    onRightsResult: (String, RecruiterRightsResolution) -> Unit = { _, _ -> },
    onListAction: () -> Unit = {},
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates sent in the background show up on return.
    val state by model.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps the chosen enum section across configuration changes and saved-state
    // restoration. The settings flag below uses plain remember, so an open panel closes on
    // recreation.
    var selectedSection by rememberSaveable {
        mutableStateOf(MessageHeaderSection.MESSAGES)
    }
    var settingsOpen by remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Resolved again only when the context changes. The result may be null, and both the prewarm
    // effect and the list host receive it as is.
    val fragmentActivity = remember(context) { context.findFragmentActivity() }
    // Computed once for the life of this composition, so the list host always gets the same
    // container id for the key "list".
    val conversationListContainId = remember { ImHostViewCache.containerIdFor("list") }

    // Restarts whenever the resolved activity changes, and does nothing while it is null.
    LaunchedEffect(fragmentActivity) {
        fragmentActivity?.let { ImHostViewCache.prewarmChatLayout(it) }
    }

    // Back is only intercepted in the interaction section, where it returns to messages. In the
    // messages section the default back handling applies.
    BackHandler(enabled = selectedSection == MessageHeaderSection.INTERACTION) {
        selectedSection = MessageHeaderSection.MESSAGES
    }

    // Clearing the message after showing it sets the key back to null. Without that, the same text
    // sent twice in a row, such as one error followed by the same error, would not change the key,
    // and the second toast would never show.
    LaunchedEffect(state.toastMessage) {
        state.toastMessage?.let {
            AppToast.show(it)
            model.clearToast()
        }
    }
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let {
            AppToast.show(it)
            model.clearError()
        }
    }
    // Runs when either the job id or the job name changes, so any edit is mirrored out.
    LaunchedEffect(state.selectedJobId, state.selectedJobName) {
        MessageJobFilterEvents.syncCurrent(
            MessageJobFilterResult(
                jobId = state.selectedJobId,
                jobName = state.selectedJobName,
            )
        )
    }

    // Order matters here. The pending result is applied before the host is bound, and collect goes
    // last because it suspends until the screen leaves composition, so nothing placed after it
    // would run.
    LaunchedEffect(Unit) {
        MessageJobFilterEvents.consumePending()?.let { result ->
            model.selectJobFilter(result.jobId, result.jobName)
        }
        model.bindConversationListHost()
        MessageJobFilterEvents.events.collect(
            kotlinx.coroutines.flow.FlowCollector { result ->
                model.selectJobFilter(result.jobId, result.jobName)
            }
        )
    }

    // A new observer added to a lifecycle that is already resumed gets ON_RESUME right away. On
    // first composition, consumePending can therefore run both here and in the LaunchedEffect
    // above.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                MessageJobFilterEvents.consumePending()?.let { result ->
                    model.selectJobFilter(result.jobId, result.jobName)
                }
                model.prepareConversationListHost()
                model.refreshSystemUnread()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps the lifecycle from holding this observer, and
        // through it the model, after the screen leaves or the owner changes.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // A Box lets the settings panel draw over the column instead of pushing it down.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgPage),
        ) {
            MessageHeader(
                selectedSection = selectedSection,
                unreadCount = state.systemUnreadCount,
                onMessagesClick = { selectedSection = MessageHeaderSection.MESSAGES },
                onNoticeClick = onHeaderAction,
                onSettingsClick = { settingsOpen = true },
                onInteractionClick = { selectedSection = MessageHeaderSection.INTERACTION },
            )

            when (selectedSection) {
                MessageHeaderSection.MESSAGES -> {
                    SystemNotificationBanner(isRecruiter = state.isRecruiter)
                    MessageSearchEntry(
                        isRecruiter = state.isRecruiter,
                        onClick = onSearchClick,
                    )
                    MessageFilterTabs(
                        selectedKey = state.selectedFilter,
                        isRecruiter = state.isRecruiter,
                        selectedJobName = state.selectedJobName,
                        onSelect = { model.selectFilter(it) },
                        onJobFilterClick = onFilterClick,
                    )
                    MessageConnectionBanner(state.connectionBannerMessage)
                    // A warm cache alone is enough to show the list before the host reports ready.
                    // Otherwise the placeholder fills the same weighted space.
                    if (state.isConversationListHostReady || state.hasConversationListWarmCache) {
                        // On a tap, warmChatEntry runs before the conversation lookup. A convId of
                        // zero or less becomes null. The peer name is a non-blank display name,
                        // else fallbackName, else an empty string: for example, a blank name with
                        // a null fallback gives "". Missing numeric peer fields become 0, and a
                        // null favorite flag counts as false. The greeting aggregate only switches
                        // the filter to "new_greeting" in place.
                        MessagesConversationListHost(
                            activity = fragmentActivity,
                            containerId = conversationListContainId,
                            onConversationClick = { targetId, fallbackName ->
                                model.warmChatEntry(targetId)
                                val item = model.conversationFor(targetId)
                                onOpenChat(
                                    ChatRouteArgs(
                                        convId = item?.convId?.takeIf { it > 0 },
                                        sdkTargetId = targetId,
                                        peerName = item?.displayName?.takeIf { it.isNotBlank() } ?: fallbackName ?: "",
                                        peerAvatar = item?.peer?.avatar,
                                        peerUserId = item?.peer?.userId ?: 0,
                                        peerCompanyId = item?.peer?.companyId ?: 0,
                                        peerCompanyName = item?.peer?.companyName,
                                        peerJobId = item?.peer?.jobId ?: 0,
                                        peerResumeId = item?.peer?.resumeId ?: 0,
                                        peerIsFavorited = item?.peer?.isFavorited == true,
                                    )
                                )
                            },
                            onHelloAggregateClick = { model.selectFilter("new_greeting") },
                            onUnsuitableAggregateClick = onListAction,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                        )
                    } else {
                        // Gets the same weighted modifier as the list host, so the header and tabs
                        // stay fixed while the content area swaps.
                        ConversationListPreparingContent(
                            isPreparing = state.isConversationListPreparing,
                            statusMessage = state.conversationListStatusMessage,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                        )
                    }
                }

                MessageHeaderSection.INTERACTION -> {
                    if (state.isRecruiter) {
                        // A null resolution is replaced with a default-constructed
                        // RecruiterRightsResolution, so onRightsResult always gets a non-null
                        // value.
                        RecruiterInteractionContent(
                            onResumeClick = onTalentClick,
                            onNavigateChat = onOpenChat,
                            onNavigatePrerequisite = { action, resolution -> onRightsResult(action, resolution ?: RecruiterRightsResolution()) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                        )
                    } else {
                        // The seeker branch maps company taps straight to onSeekerAction and
                        // passes its three arguments through unchanged.
                        SeekerInteractionContent(
                            onCompanyClick = onSeekerAction,
                            onJobClick = onJobClick,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                        )
                    }
                }
            }
        }

        // The panel is always composed and driven by the visible flag. Each option first sets the
        // flag to false and then calls the caller's callback, so the panel is closed even if that
        // callback navigates away.
        MessageSettingsPanel(
            visible = settingsOpen,
            isRecruiter = state.isRecruiter,
            onDismiss = { settingsOpen = false },
            onPrimaryOption = {
                settingsOpen = false
                onSettingsOption()
            },
            onSecondaryOption = {
                settingsOpen = false
                onSettingsSecondaryOption()
            },
        )
    }
}

/**
 * A null or blank message emits nothing, so the banner takes no layout space when the connection
 * is fine.
 */
@Composable
private fun MessageConnectionBanner(message: String?) {
    if (message.isNullOrBlank()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(AppColor.dangerSoft)
            .padding(horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(22.dp)
                .background(AppColor.danger, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The "!" glyph is centered in a 22 dp danger-colored circle, with the message text
            // after it.
            Text("!", color = AppColor.onPrimary, fontSize = AppTypography.size14, fontWeight = FontWeight.Bold)
        }
        Text(
            text = message,
            color = AppColor.danger,
            fontSize = AppTypography.size14,
            modifier = Modifier.padding(start = 16.dp),
        )
    }
}

@Composable
private fun ConversationListPreparingContent(
    isPreparing: Boolean,
    statusMessage: String?,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .background(AppColor.bgCard),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spinner shows while preparing, or whenever no status text exists. A non-blank
            // message with isPreparing false shows the text alone, with no spinner.
            if (isPreparing || statusMessage.isNullOrBlank()) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = AppColor.primary,
                    strokeWidth = 2.dp,
                )
            }
            // A null or blank status falls back to the fixed default text. So with isPreparing
            // false and a null status, the spinner and the default text appear together.
            Text(
                text = statusMessage?.takeIf { it.isNotBlank() } ?: "消息连接中...",
                color = AppColor.placeholder,
                modifier = Modifier.padding(top = 12.dp),
            )
        }
    }
}
