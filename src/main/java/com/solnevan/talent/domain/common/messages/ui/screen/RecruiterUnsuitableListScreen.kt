/*
 * Shows a recruiter's conversation list narrowed to the "unsuitable" filter. On entry the view
 * model selects that filter and the shared ConversationListBridge business state is switched to
 * it. Refresh requests from the bridge reload the view model's current filter for as long as the
 * screen is composed. A tapped row becomes ChatRouteArgs built from the view model's cached
 * conversation. The list is drawn by MessagesConversationListHost inside a container id taken from
 * ImHostViewCache.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import com.solnevan.talent.domain.common.messages.ui.component.MessagesConversationListHost
import com.solnevan.talent.domain.common.messages.ui.imkit.ImHostViewCache
import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun RecruiterUnsuitableListScreen(
    onBack: () -> Unit,
    onConversationClick: (ChatRouteArgs) -> Unit,
    viewModel: MessagesViewModel = hiltViewModel(),
) {
    val appContext = LocalContext.current
    // Keyed on the context, so the activity is looked up again only if the context changes, not on
    // every recomposition.
    val activity = remember(appContext) { appContext.findFragmentActivity() }
    // Remembered so the host keeps the same container id across recompositions.
    val listContainerId = remember { ImHostViewCache.containerIdFor("list") }

    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition, not on
        // recomposition.
        viewModel.selectFilter("unsuitable", true)
    }

    LaunchedEffect(Unit) {
        // collect suspends for the screen's lifetime and is cancelled when the screen leaves. It
        // sits in its own LaunchedEffect so it does not hold up the filter selection above.
        ConversationListBridge.refreshRequests.collect {
            viewModel.refreshCurrentFilter(true)
        }
    }

    DisposableEffect(Unit) {
        // Only filter is replaced; copy keeps the other business fields as they were.
        ConversationListBridge.business.value =
            ConversationListBridge.business.value.copy(filter = "unsuitable")
        // On leaving, the shared bridge goes back to the "all" filter and the main list reloads its
        // own filter, so the "unsuitable" filter does not carry over to other list screens.
        onDispose {
            ConversationListBridge.business.value =
                ConversationListBridge.business.value.copy(filter = "all")
            ConversationListBridge.requestBusinessRefresh(force = true)
        }
    }

    AppScreenScaffold(
        title = "不合适的求职者",
        onBack = onBack,
        containerColor = AppColor.bgPage,
    ) { padding ->
        // 点击列表项时预热聊天入口并跳转到聊天页
        val onItemClick = remember(viewModel, onConversationClick) {
            { targetId: String, name: String? ->
                viewModel.warmChatEntry(targetId)
                // May be null for a target the view model has no entry for. Every peer field then
                // falls back to null, 0 or false.
                val item = viewModel.conversationFor(targetId)
                // For example, convId 0 becomes null, and a blank displayName with a null name
                // gives peerName "".
                onConversationClick(
                    ChatRouteArgs(
                        convId = item?.convId?.takeIf { it > 0 },
                        sdkTargetId = targetId,
                        peerName = item?.displayName?.takeIf { it.isNotBlank() } ?: name ?: "",
                        peerAvatar = item?.peer?.avatar,
                        peerUserId = item?.peer?.userId ?: 0,
                        peerCompanyId = item?.peer?.companyId ?: 0,
                        peerCompanyName = item?.peer?.companyName,
                        peerJobId = item?.peer?.jobId ?: 0,
                        peerResumeId = item?.peer?.resumeId ?: 0,
                        peerIsFavorited = item?.peer?.isFavorited == true,
                    ),
                )
            }
        }
        
        // The hello and unsuitable aggregate handlers are no-ops on this screen.
        MessagesConversationListHost(
            activity = activity,
            containerId = listContainerId,
            onConversationClick = onItemClick,
            onHelloAggregateClick = { },
            onUnsuitableAggregateClick = { },
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        )
    }
}
