/*
 * Renders the job seeker's personal center screen and turns server-provided menu entries into grid
 * tiles. SeekerMineContent passes its callbacks to SeekerMineContentBody inside a full-width
 * column. It owns one piece of local state: whether the app-share bottom sheet is open. The body's
 * share click sets that flag and the sheet's dismiss clears it. seekerMenuItems drops hidden and
 * untitled entries: isShow null counts as shown, isShow 0 is dropped, and a null list yields an
 * empty list. For each kept entry it picks a drawable from fallbackIconForSeekerMenu and a click
 * handler from clickForSeekerMenu, both keyed on the entry's actionType string.
 */
package com.solnevan.talent.domain.seeker.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.mine.model.ClientMenuItem
import com.solnevan.talent.domain.common.mine.ui.screen.MineGridItem
import com.solnevan.talent.domain.common.mine.ui.screen.mineBg
import com.solnevan.talent.domain.common.mine.ui.screen.recommendAppShareContent
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineUiState
import com.solnevan.talent.ui.components.AppModuleColumn
import com.solnevan.talent.ui.components.ShareBottomSheet

/**
 * Holds no state of its own except the share-sheet flag. The practice, gig-accepts and more
 * callbacks default to empty lambdas when the caller does not supply them.
 */
@Composable
fun SeekerMineContent(
    state: MineUiState,
    onResumeClick: () -> Unit,
    onAttachmentResumeClick: () -> Unit,
    onRefreshResume: () -> Unit,
    onOptimizeResume: () -> Unit,
    onTopResume: () -> Unit,
    onJobStatusClick: () -> Unit,
    onIntentionClick: () -> Unit,
    onCertificationClick: () -> Unit,
    onApplicationsClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onExposedClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onSeekerInterviewClick: () -> Unit,
    onInterviewRecordClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onPrivacySettingsClick: () -> Unit,
    onPracticeClick: () -> Unit = {},
    onAddressManageClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onGigMyAcceptsClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onSemanticAction: (SemanticAction) -> Unit,
) {
    // The context is read during composition and handed to the body as an ordinary parameter.
    val context = LocalContext.current
    // remember keeps this flag across recompositions, but it starts again at false if this
    // composable leaves composition and returns.
    var showShareSheet by remember { mutableStateOf(false) }
    AppModuleColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(mineBg),
    ) {
        // The caller supplies no share callback. onShareClick is built here, so opening the sheet
        // is handled entirely within this screen.
        SeekerMineContentBody(
            state = state,
            onResumeClick = onResumeClick,
            onAttachmentResumeClick = onAttachmentResumeClick,
            onRefreshResume = onRefreshResume,
            onOptimizeResume = onOptimizeResume,
            onTopResume = onTopResume,
            onJobStatusClick = onJobStatusClick,
            onIntentionClick = onIntentionClick,
            onPrivacySettingsClick = onPrivacySettingsClick,
            onPracticeClick = onPracticeClick,
            onSemanticAction = onSemanticAction,
            context = context,
            onGigMyAcceptsClick = onGigMyAcceptsClick,
            onMoreClick = onMoreClick,
            onCertificationClick = onCertificationClick,
            onApplicationsClick = onApplicationsClick,
            onFavoritesClick = onFavoritesClick,
            onFeedbackClick = onFeedbackClick,
            onAddressManageClick = onAddressManageClick,
            onTransferManageClick = onTransferManageClick,
            onExposedClick = onExposedClick,
            onSeekerInterviewClick = onSeekerInterviewClick,
            onInterviewRecordClick = onInterviewRecordClick,
            onFavoriteClick = onFavoriteClick,
            onShareClick = { showShareSheet = true },
        )
    }
    // The sheet sits after the column as its sibling and is always composed. It opens and closes
    // through visible rather than being added and removed.
    ShareBottomSheet(
        visible = showShareSheet,
        content = recommendAppShareContent(),
        onDismiss = { showShareSheet = false },
    )
}

/** 求职者个人中心宫格：由远端菜单项生成，跳过隐藏项与标题为空的项。 */
internal fun seekerMenuItems(
    remoteItems: List<ClientMenuItem>?,
    onCertificationClick: () -> Unit,
    onApplicationsClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onGigMyAcceptsClick: () -> Unit,
    onPracticeClick: () -> Unit,
    onSemanticAction: (SemanticAction) -> Unit,
): List<MineGridItem> =
    remoteItems?.filter { (it.isShow ?: 1) == 1 && it.displayTitle.isNotBlank() }
        ?.map { item ->
            MineGridItem(
                title = item.displayTitle,
                subtitle = item.tip.orEmpty(),
                icon = fallbackIconForSeekerMenu(item.actionType),
                onClick = clickForSeekerMenu(
                    item = item,
                    onCertificationClick = onCertificationClick,
                    onApplicationsClick = onApplicationsClick,
                    onFavoritesClick = onFavoritesClick,
                    onFeedbackClick = onFeedbackClick,
                    onAddressManageClick = onAddressManageClick,
                    onTransferManageClick = onTransferManageClick,
                    onGigMyAcceptsClick = onGigMyAcceptsClick,
                    onPracticeClick = onPracticeClick,
                    onSemanticAction = onSemanticAction,
                ),
                iconUrl = item.displayIcon,
                useRemoteIconStyle = item.displayIcon.isNotBlank(),
            )
        } ?: emptyList()

/**
 * Chooses the local drawable for a tile. When the entry has a non-blank displayIcon, the grid item
 * also carries that URL with useRemoteIconStyle set to true. Unlisted action types get the resume
 * drawable. gig_my_accepts uses the same drawable as address_management.
 */
private fun fallbackIconForSeekerMenu(actionType: String): Int = when (actionType) {
    "delivery_history" -> R.drawable.legacy_icon_person_send_resume
    "gig_my_accepts" -> R.drawable.legacy_ic_job_location
    "practice_bank" -> R.drawable.legacy_person_center_comple_resume
    "address_management" -> R.drawable.legacy_ic_job_location
    "transfer_management" -> R.drawable.legacy_iv_zhuandian
    "feedback" -> R.drawable.legacy_report1
    "seeker_favorites" -> R.drawable.legacy_iv_collect
    "personal_certification" -> R.drawable.legacy_ic_p_resume_auth
    else -> R.drawable.legacy_person_center_comple_resume
}

/**
 * Returns the handler without invoking it, so nothing runs until the tile is tapped.
 */
private fun clickForSeekerMenu(
    item: ClientMenuItem,
    onCertificationClick: () -> Unit,
    onApplicationsClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onGigMyAcceptsClick: () -> Unit,
    onPracticeClick: () -> Unit,
    onSemanticAction: (SemanticAction) -> Unit,
): () -> Unit {
    // A non-null semantic action takes priority over actionType. For example, an entry with
    // actionType "feedback" and an action set calls onSemanticAction(action), never
    // onFeedbackClick.
    item.action?.let { action -> return { onSemanticAction(action) } }
    // Unlisted action types get an empty lambda, so the tile is still shown and accepts taps but
    // does nothing.
    return when (item.actionType) {
        "practice_bank" -> onPracticeClick
        "delivery_history" -> onApplicationsClick
        "seeker_favorites" -> onFavoritesClick
        "address_management" -> onAddressManageClick
        "transfer_management" -> onTransferManageClick
        "feedback" -> onFeedbackClick
        "personal_certification" -> onCertificationClick
        "gig_my_accepts" -> onGigMyAcceptsClick
        else -> { {} }
    }
}
