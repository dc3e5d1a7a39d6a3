/*
 * Renders the recruiter's resume management screen with pager-driven tabs, and the cards that the
 * tabs list for delivered resumes and for talent entries. The screen reads two flows, the view
 * model's uiState and its chatController's state, and hands the pager, three list states and the
 * current state to ReceivedResumesScreenContent inside a titled scaffold. One-shot action messages
 * are shown as a toast and then cleared, while chat effects are collected for the life of the
 * screen and turned into navigation callbacks. A rejection confirm dialog and the chat overlays
 * are composed next to the scaffold, and both report user choices back to the view model or its
 * chat controller.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.resume.ui.component.RecruiterChatOverlays
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.RecruiterChatEffect
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

// Labels of the three top tabs; the pager's page count follows this list.
internal val resumeTabs = listOf("收到的", "下载的", "收藏的")

/**
 * Entry composable; navigation is left to the callbacks, all of which default to no-ops, so the
 * screen only reports events upward.
 */
@Composable
fun ReceivedResumesScreen(
    onBack: () -> Unit,
    onDeliveryClick: (DeliveryItem) -> Unit = {},
    onTalentClick: (TalentItem) -> Unit = {},
    onNavigateChat: (ChatRouteArgs) -> Unit = {},
    onNavigatePrerequisite: (String, RecruiterRightsResolution) -> Unit = { _, _ -> },
    viewModel: ReceivedResumesViewModel = hiltViewModel(),
) {
    // Reading through the delegate means any new uiState emission recomposes the screen, including
    // the dialog decision below.
    val state by viewModel.uiState.collectAsState()
    val chatState by viewModel.chatController.state.collectAsState()
    // The page count lambda reads the tab list size, so the pager has exactly three pages, one per
    // label.
    val pagerState = rememberPagerState(pageCount = { resumeTabs.size })
    val scope = rememberCoroutineScope()
    // The three list states are hoisted above the pager so each tab's scroll position outlives its
    // page leaving composition while the user swipes elsewhere.
    val received = rememberLazyListState()
    val downloaded = rememberLazyListState()
    val favorites = rememberLazyListState()
    // Keyed on the message itself: a non-null text is toasted once and then cleared, so the effect
    // reruns with null and does nothing until a new message arrives.
    LaunchedEffect(state.actionMessage) {
        state.actionMessage?.let {
            AppToast.show(it)
            viewModel.clearActionMessage()
        }
    }
    // Keyed on Unit, so collection starts once and keeps running while the screen stays composed;
    // only the two navigation effects are handled and every other effect is ignored here.
    LaunchedEffect(Unit) {
        viewModel.chatController.effects.collect { effect ->
            when (effect) {
                is RecruiterChatEffect.NavigateChat -> onNavigateChat(effect.args)
                is RecruiterChatEffect.NavigatePrerequisite ->
                    onNavigatePrerequisite(effect.action, effect.rightsResolution ?: RecruiterRightsResolution())
                else -> Unit
            }
        }
    }

    // Each tab's list keeps its own scroll state; one pager drives the selected tab.
    AppScreenScaffold(title = "简历管理", onBack = onBack, backgroundColor = AppColor.bgPage) { padding ->
        ReceivedResumesScreenContent(
            padding = padding,
            pagerState = pagerState,
            coroutineScope = scope,
            receivedState = received,
            downloadedState = downloaded,
            favoriteState = favorites,
            viewModel = viewModel,
            uiState = rememberUpdatedState(state),
            onResumeClick = onDeliveryClick,
            onTalentClick = onTalentClick,
        )
    }

    // The dialog appears only when the state holds a rejection item that also carries a rejection
    // action; the confirm button's busy state follows isUpdatingRejection.
    val rejection = state.rejectionItem?.rejectionAction
    if (rejection != null) {
        AppActionConfirmDialog(
            title = rejection.title,
            message = rejection.confirmMessage,
            confirmText = "确认",
            onConfirm = viewModel::confirmRejection,
            onDismiss = viewModel::dismissRejection,
            isConfirming = state.isUpdatingRejection,
        )
    }
    // Overlays are driven purely by chatState, and every dialog or job-picker choice is routed
    // straight back to the matching chatController method.
    val chatController = viewModel.chatController
    RecruiterChatOverlays(
        state = chatState,
        onConfirmDialog = chatController::confirmDialog,
        onDismissDialog = chatController::dismissDialog,
        onJobSelected = chatController::onJobSelected,
        onDismissJobSelection = chatController::dismissJobSelection,
    )
}

/**
 * Card for one delivered resume: tapping anywhere calls onClick, while the optional rejection
 * label has its own handler that rejectionEnabled can switch off.
 */
@Composable
internal fun DeliveryRow(
    item: DeliveryItem,
    onClick: () -> Unit = {},
    onRejectionClick: () -> Unit = {},
    rejectionEnabled: Boolean = true,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 12.dp, bottom = 12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Avatar, then name with status, resume facts and the delivered job.
            ResumeAvatar(avatar = item.candidateAvatar)
            Spacer(Modifier.width(10.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Falls back to a fixed label when the name is null; weight with fill = false
                    // lets a long name shrink and ellipsize while the chip stays right after it.
                    Text(
                        text = item.candidateName ?: "求职者",
                        modifier = Modifier.weight(1f, fill = false),
                        fontSize = AppTypography.size18,
                        fontWeight = AppTypography.weightBold,
                        color = AppColor.textMain,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(Modifier.width(8.dp))
                    // A null statusText becomes empty, which StatusChip treats as nothing to draw.
                    StatusChip(item.statusText.orEmpty(), item.status)
                }
                // Null facts are dropped and blank ones filtered before joining, so "A", "" and
                // "B" produce "A | B" with no empty separators.
                Text(
                    text = listOfNotNull(item.workYearsCn, item.educationCn, item.salaryText)
                        .filter(String::isNotBlank)
                        .joinToString(" | "),
                    fontSize = AppTypography.size13,
                    color = AppColor.textSub,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The job line is composed only for a non-null, non-blank job name.
                item.jobName?.takeIf(String::isNotBlank)?.let { jobName ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        AppAssetIcon(
                            resId = R.drawable.legacy_ic_intent_list,
                            modifier = Modifier.size(16.dp),
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = "投递岗位：${item.jobName}",
                            fontSize = AppTypography.size13,
                            color = AppColor.primary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
        HorizontalDivider(
            modifier = Modifier.padding(start = 15.dp),
            thickness = 0.5.dp,
            color = AppColor.line,
        )
        // The date takes the leftover width through its weight, which pushes the view label and
        // any rejection label to the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .padding(start = 15.dp, end = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Opening the resume uses the whole card; rejection has its own click target.
            Text(
                item.createdAt.orEmpty(),
                modifier = Modifier.weight(1f),
                fontSize = AppTypography.size12,
                color = AppColor.placeholder,
            )
            Text(
                "去查看",
                modifier = Modifier.padding(horizontal = 10.dp),
                fontSize = AppTypography.size13,
                color = AppColor.primary,
            )
            // The rejection label exists only when the item carries a rejection action; its title
            // comes from that action, and its padding widens the tap area.
            item.rejectionAction?.let {
                Text(
                    it.title,
                    modifier = Modifier
                        .clickable(enabled = rejectionEnabled, onClick = onRejectionClick)
                        .padding(10.dp),
                    fontSize = AppTypography.size13,
                    color = AppColor.primary,
                )
            }
        }
    }
}

/**
 * Card for one talent entry; the whole card is the single click target.
 */
@Composable
internal fun TalentResumeRow(item: TalentItem, onClick: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ResumeAvatar(item.avatar)
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.fullname ?: "求职者",
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightMedium,
                    color = AppColor.contentStrongText,
                )
                Spacer(Modifier.height(4.dp))
                // Age gets a suffix before joining, so 28 becomes "28岁"; as above, nulls and
                // blanks are removed before the " | " join.
                Text(
                    text = listOfNotNull(
                        item.workYearsCn,
                        item.educationCn,
                        item.age?.let { "${it}岁" },
                        item.salaryText,
                    ).filter(String::isNotBlank).joinToString(" | "),
                    fontSize = AppTypography.size13,
                    color = AppColor.textSub,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Styled as an outlined button but has no click handler of its own, so a tap here
            // reaches the card's onClick.
            Text(
                "打招呼",
                modifier = Modifier
                    .border(0.7.dp, AppColor.primary, RoundedCornerShape(15.dp))
                    .padding(horizontal = 14.dp, vertical = 5.dp),
                fontSize = AppTypography.size13,
                color = AppColor.primary,
            )
        }
        // Intentions are shown joined with a full-width comma, and only when the list is non-null
        // and non-empty.
        item.intentionNames?.takeIf(List<String>::isNotEmpty)?.let {
            Spacer(Modifier.height(10.dp))
            Text(
                "期望：${it.joinToString("，")}",
                fontSize = AppTypography.size13,
                color = AppColor.textSub,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Self introduction is shown only when non-blank, clipped to two lines with an ellipsis.
        item.selfIntroduction?.takeIf(String::isNotBlank)?.let {
            Spacer(Modifier.height(8.dp))
            Text(
                it,
                fontSize = AppTypography.size13,
                color = AppColor.textSub,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Shared 45dp circular avatar used by both card types.
 */
@Composable
private fun ResumeAvatar(avatar: String?) {
    // A null or blank URL falls to the bundled placeholder; otherwise Coil loads the URL and crops
    // it to fill the circle.
    if (!avatar.isNullOrBlank()) {
        AsyncImage(
            model = avatar,
            contentDescription = null,
            modifier = Modifier.size(45.dp).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    } else {
        Image(
            painterResource(R.drawable.legacy_img_head_load_circle),
            null,
            Modifier.size(45.dp).clip(CircleShape),
        )
    }
}

/**
 * Small bordered label whose border and text share one color picked from the numeric status.
 */
@Composable
private fun StatusChip(text: String, status: Int) {
    // Returning early for blank text avoids drawing an empty bordered box when no status text
    // exists.
    if (text.isBlank()) return
    // Statuses 2 and 3 each get a fixed color, and any other value uses the theme's secondary text
    // color.
    val color = when (status) {
        2 -> Color(0xFF1890FF)
        3 -> Color(0xFF52C41A)
        else -> AppColor.textSub
    }
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(2.dp))
            .background(AppColor.bgCard)
            .border(0.5.dp, color, RoundedCornerShape(2.dp))
            .padding(horizontal = 5.dp, vertical = 2.dp),
        fontSize = AppTypography.size11,
        color = color,
    )
}
