/*
 * The recruiter's view of a seeker resume. It collects the view model's UI state and the chat
 * controller's state. One-off effects go to SeekerResumeEffectCollector, which receives the chat
 * and prerequisite navigation callbacks. The layout is a top bar, a lazy resume body and a bottom
 * action bar. The confirm dialog, the chat overlays and the share sheet are composed after the
 * column. User actions go back to the view model or its chat controller; the only state this
 * composable holds itself is the share-sheet flag and the scroll position.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.resume.ui.component.RecruiterChatOverlays
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.screen.PreviewMediaRow
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.ShareBottomSheet
import com.solnevan.talent.ui.theme.AppColor

/**
 * 招聘端查看求职者简历：顶栏、简历各部分与媒体，底部获取联系方式 / 立即开聊，
 * 以及联系方式、拨号、权益与开聊的对话框。路由参数由 SeekerResumeViewModel 从 SavedStateHandle 读取。
 */
@Composable
fun SeekerResumeContent(
    onNavigateBack: () -> Unit,
    onNavigateToChat: (ChatRouteArgs) -> Unit,
    onNavigatePrerequisite: (String, Int, RecruiterRightsResolution?) -> Unit,
    onOpenMedia: (ResumeMediaItem) -> Unit,
    viewModel: SeekerResumeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Kept as a State rather than unwrapped with by, because the top bar receives the State object
    // itself.
    val uiState = viewModel.uiState.collectAsState()
    val chatState by viewModel.chatController.state.collectAsState()
    // Share sheet visibility. The holder is handed to the top bar, and the sheet's dismiss sets it
    // back to false.
    val showShare = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // The title fades in over the first 200 px of scrolling and stays once the header is gone.
    val titleAlpha = remember {
        // Example: with the first item scrolled 100 px, alpha is 0.5; at 250 px it clamps to 1;
        // any later first item gives 1. derivedStateOf means readers recompose only when the alpha
        // value changes.
        derivedStateOf { if (listState.firstVisibleItemIndex > 0) 1f else (listState.firstVisibleItemScrollOffset / 200f).coerceAtMost(1f) }
    }
    // Keyed on Unit, so effect collection starts once per entry into composition and is cancelled
    // when the screen leaves it.
    LaunchedEffect(Unit) {
        viewModel.effects.collect(SeekerResumeEffectCollector(this, onNavigateToChat, onNavigatePrerequisite, context, viewModel))
    }
    // Read once here, so the body, bottom bar and dialogs all see the same snapshot in a
    // recomposition.
    val state = uiState.value
    val detail = state.detail

    Column(Modifier.fillMaxSize().background(AppColor.bgPage)) {
        SeekerResumeTopBarContent(detail, viewModel, onNavigateBack, titleAlpha, uiState, showShare)
        LazyColumn(state = listState, modifier = Modifier.weight(1f)) {
            if (detail == null) {
                // Loading, or the error with a tap to load again.
                item {
                    // A null errorMessage shows the loading text. Either way the whole row is
                    // tappable and runs SeekerResumeLoadAction.
                    Text(
                        text = state.errorMessage ?: "加载中…",
                        modifier = Modifier.fillMaxWidth().clickable(onClick = SeekerResumeLoadAction(viewModel)).padding(32.dp),
                        color = AppColor.textSub,
                        textAlign = TextAlign.Center,
                    )
                }
            } else {
                // Sections appear in fixed order. A null list in the detail becomes empty and
                // renders no rows.
                item { ResumeHeader(detail) }
                item { IntentionGroup(title = "求职意向", items = detail.intentions.orEmpty(), showTitle = true) }
                items(detail.workExperiences.orEmpty()) { WorkExperienceItem(it) }
                items(detail.educations.orEmpty()) { EducationItem(it) }
                items(detail.trainings.orEmpty()) { TrainingItem(it) }
                // Media come from the UI state's mediaList, not from the detail.
                item { PreviewMediaRow(items = state.mediaList, onPreviewMedia = onOpenMedia) }
            }
        }
        // The bar is composed even while detail is null, in which case both actions are passed as
        // null.
        ResumeBottomBar(
            contactAction = detail?.contactAction,
            chatAction = detail?.chatAction,
            isChatLoading = state.isChatLoading,
            isContactLoading = state.isContactLoading,
            onChat = { viewModel.onChatClick() },
            onContactClick = SeekerResumeContactAction(viewModel),
        )
    }

    // Contact confirm, dial confirm and the rights prompt all come back to the view model.
    state.dialog?.let { dialog ->
        AppActionConfirmDialog(
            title = dialog.title,
            message = dialog.message.ifBlank { dialog.phoneNumber },
            confirmText = dialog.confirmText,
            dismissText = dialog.dismissText,
            onConfirm = viewModel::confirmDialog,
            onDismiss = viewModel::dismissDialog,
            isConfirming = state.isContactLoading,
        )
    }
    val chatController = viewModel.chatController
    // Overlays render from the collected chatState, and every confirm, dismiss or job choice goes
    // to the controller.
    RecruiterChatOverlays(
        state = chatState,
        onConfirmDialog = chatController::confirmDialog,
        onDismissDialog = chatController::dismissDialog,
        onJobSelected = chatController::onJobSelected,
        onDismissJobSelection = chatController::dismissJobSelection,
    )
    // The sheet is composed only when share data exists and converts to a web page. Otherwise the
    // showShare flag has no visible effect.
    detail?.shareData?.toWebPageOrNull()?.let { page ->
        ShareBottomSheet(visible = showShare.value, content = page, onDismiss = { showShare.value = false })
    }
}
