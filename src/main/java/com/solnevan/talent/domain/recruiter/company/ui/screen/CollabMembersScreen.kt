/*
 * Shows a company's collaborating members from CollabMembersViewModel state and sends user actions
 * back to the view model or to the caller. CollabMembersScreen collects the state and shows a
 * full-page error only when no members are loaded. Otherwise it fills a paging list with a fixed
 * header, then either a placeholder or one MemberRow per member. Tapping a non-manager's button
 * stores that member in local state, which opens a confirmation dialog; confirming calls
 * removeMember with its userId and clears the selection. A manager's button instead calls
 * onLeaveCompany with the state's company id and name.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.company.model.CollabMember
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CollabMembersViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppPagingLazyColumn
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * onLeaveCompany defaults to a no-op, so the manager's leave button does nothing unless the caller
 * supplies a handler.
 */
@Composable
fun CollabMembersScreen(
    onBack: () -> Unit,
    onLeaveCompany: (companyId: Int, companyName: String, isCurrent: Boolean) -> Unit = { _, _, _ -> },
    viewModel: CollabMembersViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model emits a new state.
    val state by viewModel.state.collectAsState()
    val listState = rememberLazyListState()
    // A non-null value means the removal dialog is open for that member. It uses remember rather
    // than rememberSaveable, so an open dialog is not restored after a configuration change.
    var confirmRemove by remember { mutableStateOf<CollabMember?>(null) }

    // The effect is keyed on the message text, so recomposing with the same message does not show
    // it twice. clearToast runs after show in the same coroutine.
    state.toastMessage?.let { msg ->
        LaunchedEffect(msg) {
            AppToast.show(msg)
            viewModel.clearToast()
        }
    }

    AppScreenScaffold(
        title = "协作成员",
        onBack = onBack,
        containerColor = AppColor.bgCard
    ) { padding ->
        if (state.members.isEmpty() && state.errorMessage != null) {
            // This branch needs both an error and an empty list. If a refresh fails while members
            // are on screen, the list stays visible instead.
            AppPageErrorState(onRetry = LoadCollabMembersFirstAction(viewModel), modifier = Modifier.padding(padding))
            // Returning from the content lambda skips building the list for this composition.
            return@AppScreenScaffold
        }

        // The first load with no members passes 0 items so the list shows its loading state. After
        // that at least 1 is passed, so an empty result still counts the EmptyMembers placeholder.
        // isLoadingMore is always false, and the empty case is drawn inside the list. hasMore is
        // false and loadMore does nothing because all members arrive in one load.
        AppPagingLazyColumn(
            isRefreshing = state.isLoading && state.members.isNotEmpty(),
            isLoading = state.isLoading && state.members.isEmpty(),
            isLoadingMore = false,
            hasMore = false,
            itemCount = if (state.isLoading && state.members.isEmpty()) 0 else state.members.size.coerceAtLeast(1),
            modifier = Modifier.padding(padding),
            lazyListState = listState,
            backgroundColor = AppColor.bgCard,
            contentPadding = PaddingValues(bottom = 20.dp),
            onRefresh = LoadCollabMembersSecondAction(viewModel),
            onLoadMore = {}
        ) {
            // The header is added before the members or the placeholder, so it sits at the top in
            // both cases.
            item { CollabHeader() }

            // Reaching here with an empty list after loading fills the one slot that
            // coerceAtLeast(1) reserves above.
            if (state.members.isEmpty()) {
                item { EmptyMembers() }
            } else {
                // Rows are keyed by userId, so they keep their identity when a member is removed.
                // Compose lazy lists reject duplicate keys, so each userId must be unique.
                items(state.members, key = { it.userId }) { member ->
                    MemberRow(
                        member = member,
                        onRemove = { confirmRemove = member },
                        onLeave = { onLeaveCompany(state.companyId, state.companyName, true) }
                    )
                }
            }
        }
    }

    // The dialog's presence depends on confirmRemove being non-null, which is why visible is fixed
    // at true.
    confirmRemove?.let { target ->
        AppCenterDialog(
            visible = true,
            title = "移除成员",
            onDismiss = { confirmRemove = null },
            onConfirm = {
                viewModel.removeMember(target.userId)
                confirmRemove = null
            },
            confirmText = "移除",
            content = {
                Text(
                    "确认移除“${target.realName ?: "该成员"}”？移除后该成员将无法访问公司职位数据。",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size15,
                    lineHeight = AppTypography.size22
                )
            }
        )
    }
}

/**
 * A static header that reads no state.
 */
@Composable
internal fun CollabHeader() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(start = 16.dp, end = 16.dp, top = 18.dp, bottom = 10.dp)
    ) {
        Text(text = "和同事一起招聘", color = AppColor.textMain, fontSize = AppTypography.size24)
        Text(
            text = "招聘效率提升130%",
            color = AppColor.textSub,
            fontSize = AppTypography.size14,
            modifier = Modifier.padding(top = 4.dp)
        )
        Text(
            text = "已加入成功的同事",
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
            modifier = Modifier.padding(top = 20.dp)
        )
    }
}

/**
 * A fixed 220dp block keeps the empty state visible below the header instead of collapsing to a
 * single line.
 */
@Composable
internal fun EmptyMembers() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(220.dp)
            .background(AppColor.bgCard),
        contentAlignment = Alignment.Center
    ) {
        Text("暂无协作成员", color = AppColor.placeholder, fontSize = AppTypography.size14)
    }
}

/**
 * One member card. Whether the member is a manager decides both the badge under the avatar and
 * which callback the right-hand button calls.
 */
@Composable
internal fun MemberRow(
    member: CollabMember,
    onRemove: () -> Unit,
    onLeave: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 22.dp, end = 16.dp, top = 16.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                MemberAvatar(avatar = member.avatar)
                // The manager badge is drawn under the avatar, so manager rows are slightly taller
                // on the left.
                if (member.isManager) {
                    Text(
                        text = "管理",
                        color = Color.White,
                        fontSize = AppTypography.size10,
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .clip(RoundedCornerShape(7.dp))
                            .background(AppColor.primary)
                            .padding(horizontal = 5.dp, vertical = 1.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = member.displayName.ifBlank { "未命名成员" },
                        color = AppColor.textDark,
                        fontSize = AppTypography.size16,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f, fill = false)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // Only the exact value 1 counts as verified. Any other value, such as 0 or 2,
                    // shows the unverified style.
                    val verified = member.verified == 1
                    Text(
                        text = if (verified) "已认证" else "未认证",
                        color = if (verified) AppColor.success else Color.White,
                        fontSize = AppTypography.size11,
                        modifier = Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(if (verified) AppColor.successSoft else AppColor.disabled)
                            .padding(horizontal = 5.dp, vertical = 1.dp)
                    )
                }
                Text(
                    text = member.displayRole,
                    color = AppColor.textMuted,
                    fontSize = AppTypography.size13,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = member.mobile?.takeIf { it.isNotBlank() } ?: "手机号未填写",
                    color = AppColor.textMuted,
                    fontSize = AppTypography.size12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // The date and the action button stack at the row's end edge, beside the weighted
            // middle column.
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = member.displayDate,
                    color = AppColor.textMuted,
                    fontSize = AppTypography.size13,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(14.dp))
                // 管理员显示“离开公司”，其他成员显示“踢出”
                Text(
                    text = if (member.isManager) "离开公司" else "踢出",
                    color = Color(0xFFF56C6C),
                    fontSize = AppTypography.size12,
                    modifier = Modifier
                        .border(0.5.dp, Color(0xFFF56C6C), RoundedCornerShape(13.dp))
                        .clickable(onClick = if (member.isManager) onLeave else onRemove)
                        .padding(horizontal = 12.dp, vertical = 5.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * A 44dp circle whose bgPage background shows while an image loads. It also shows behind
 * transparent image areas.
 */
@Composable
private fun MemberAvatar(avatar: String?) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(AppColor.bgPage),
        contentAlignment = Alignment.Center
    ) {
        // A null or blank URL uses the bundled icon without starting a request. A non-blank URL
        // that fails to load leaves only the background circle, since no error image is set.
        if (!avatar.isNullOrBlank()) {
            AsyncImage(
                model = avatar,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            AppAssetIcon(R.drawable.legacy_img_head_load_circle, Modifier.fillMaxSize())
        }
    }
}
