/*
 * Shows the user's blocked companies from the view model's state and lets them remove a block
 * after confirming it in a dialog. State flows one way: the screen collects viewModel.state, and
 * user actions go back through load, unblock and clearToast. The caller drives three things:
 * refreshSignal triggers a reload, focusCompanyId scrolls to and highlights one row, and
 * onAddClick handles the bottom button. The screen keeps a little local state of its own, namely
 * which company is waiting for confirmation and whether a short message is showing.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompany
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockedCompaniesViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

/**
 * 屏蔽公司管理页。
 *
 * 页面布局：
 * ```
 * AppTopBar("屏蔽公司")
 * 灰色说明条：屏蔽后，你和他们都不会相互推荐…
 * 白色块：
 *   "已屏蔽(N)" 粗标题
 *   已屏蔽公司列表
 *   空状态："暂无屏蔽的公司"
 * 底部固定栏：[添加屏蔽公司] 全宽主色按钮
 * ```
 */
@Composable
fun BlockedCompaniesScreen(
    onBack: () -> Unit,
    onAddClick: () -> Unit = {},
    refreshSignal: Long = 0L,
    focusCompanyId: Int = 0,
    viewModel: BlockedCompaniesViewModel = hiltViewModel(),
) {
    // Collected with the lifecycle, so updates only reach the screen while it is at least STARTED;
    // every read of uiState below sees the latest emitted state.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // A non-null value both opens the confirmation dialog and holds the company it acts on;
    // clearing it to null closes the dialog.
    var pendingUnblock by remember { mutableStateOf<BlockedCompany?>(null) }
    var showToast by remember { mutableStateOf(false) }
    // Keeps its own copy of the text so the overlay still has something to show after the view
    // model's message is cleared.
    var toastMsg by remember { mutableStateOf("") }
    val listState = rememberLazyListState()

    // The effect restarts whenever refreshSignal changes, but the default 0 is skipped, so a first
    // composition with 0 does not reload here. A caller that passes 5 after 4 triggers one load.
    LaunchedEffect(refreshSignal) {
        if (refreshSignal != 0L) viewModel.load()
    }

    // Toast 2 秒
    LaunchedEffect(uiState.toastMessage) {
        // Copied into a local so the null check can smart-cast, because uiState is a delegated
        // property.
        val toastMessage = uiState.toastMessage
        if (toastMessage != null) {
            toastMsg = toastMessage
            showToast = true
            // If a different message arrives during this wait, the effect is cancelled and
            // restarted with the new text. In that case the lines below never run for the old
            // message, so it is neither hidden separately nor cleared.
            delay(2000)
            showToast = false
            // Runs only after the full 2000 ms, once the overlay is already hidden.
            viewModel.clearToast()
        }
    }

    // 滚动到需要聚焦的公司
    val companies = uiState.companies
    // Keyed on both the list and the focus id so the scroll is tried again once data arrives.
    // Example: with focus 42 and an empty list, nothing happens; once the list loads with 42 at
    // position 3, the effect calls scrollToItem(3).
    LaunchedEffect(companies, focusCompanyId) {
        if (focusCompanyId > 0) {
            // The index lines up with LazyColumn positions because the count header sits outside
            // the LazyColumn and the items are emitted in list order. A value of -1 (not found) or
            // a focus id of 0 or less skips the scroll.
            val index = uiState.companies.indexOfFirst { it.companyId == focusCompanyId }
            if (index >= 0) {
                listState.scrollToItem(index)
            }
        }
    }

    // The add button lives in bottomBar, so it stays fixed while the list area scrolls.
    AppScreenScaffold(
        title = "屏蔽公司",
        onBack = onBack,
        backgroundColor = AppColor.bgPage,
        bottomBar = {
            // 底部栏内的全宽主色按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // The 23 dp corner radius is half of the 46 dp height, which gives the button
                // fully rounded ends.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .clip(RoundedCornerShape(23.dp))
                        .background(AppColor.primary)
                        .clickable { onAddClick() },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "添加屏蔽公司",
                        color = Color.White,
                        fontSize = AppTypography.size16,
                        fontWeight = AppTypography.weightMedium,
                    )
                }
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgPage),
        ) {
            // 灰色说明条
            Text(
                text = "屏蔽后，你和他们都不会相互推荐，你查看他们的职位行为，对方也看不到。",
                color = AppColor.placeholder,
                fontSize = AppTypography.size14,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
            )

            // 内容区域（可滚动的 LazyColumn）
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .padding(horizontal = 16.dp),
            ) {
                // The count comes from the current list size, so it updates as soon as an unblock
                // or reload changes the state.
                Text(
                    text = "已屏蔽(${uiState.companies.size})",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size20,
                    fontWeight = AppTypography.weightBold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp, bottom = 8.dp),
                )

                // With an empty list the LazyColumn is not composed at all, so the focus scroll
                // above finds no index and does nothing.
                if (uiState.companies.isEmpty()) {
                    Text(
                        "暂无屏蔽的公司",
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size14,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 32.dp),
                    )
                } else {
                    // Shares listState with the focus effect, which is how the effect can scroll
                    // this list.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                    ) {
                        // Rows are keyed by blockId, so each row keeps its highlight animation
                        // state when the list changes. Lazy layouts reject duplicate keys, so
                        // blockId must be unique within the list.
                        items(uiState.companies, key = { it.blockId }) { company ->
                            // 高亮聚焦的公司
                            val targetColor = if (company.companyId == focusCompanyId) {
                                AppColor.primary.copy(alpha = 0.12f)
                            } else {
                                Color.Transparent
                            }
                            // Fades between transparent and the tint over 180 ms, so a change of
                            // focus blends in instead of flashing.
                            val itemBg by animateColorAsState(
                                targetValue = targetColor,
                                animationSpec = tween(180),
                                label = "blockedCompanyFocusHighlight",
                            )
                            Column(modifier = Modifier.fillMaxWidth()) {
                                Row(
                                    modifier = Modifier.fillMaxWidth().background(itemBg),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        text = company.companyName,
                                        color = AppColor.textMain,
                                        fontSize = AppTypography.size16,
                                        fontWeight = AppTypography.weightBold,
                                        modifier = Modifier.padding(vertical = 12.dp),
                                    )
                                    // Takes up the remaining width, which pushes the close button
                                    // to the row's end whatever the name length.
                                    Spacer(Modifier.weight(1f))
                                    // 删除按钮：点击后弹出解除屏蔽确认框
                                    Box(
                                        modifier = Modifier
                                            .padding(end = 20.dp, top = 13.dp, bottom = 13.dp)
                                            .size(24.dp)
                                            .clickable { pendingUnblock = company },
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        // The 9 dp glyph sits inside a 24 dp clickable box, so the
                                        // touch target is larger than the visible icon.
                                        Icon(
                                            imageVector = Icons.Filled.Close,
                                            contentDescription = "删除",
                                            tint = AppColor.placeholder,
                                            modifier = Modifier.size(9.dp),
                                        )
                                    }
                                }
                                // 行间分割线
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp)
                                        .background(Color.White),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // 解除屏蔽确认对话框
    pendingUnblock?.let {
        // Captures the company in it, so a confirm unblocks exactly the row that was tapped even
        // if the list changes meanwhile. Both confirm and dismiss set pendingUnblock back to null,
        // but only confirm calls unblock.
        AppCenterDialog(
            visible = true,
            title = "确定要删除「${it.companyName}」的屏蔽吗？",
            onDismiss = { pendingUnblock = null },
            onConfirm = {
                viewModel.unblock(it)
                pendingUnblock = null
            },
            confirmText = "确定",
        ) {}
    }

    // Toast
    if (showToast) {
        // Emitted after the scaffold and the dialog, and it fills the available size so the
        // message box is centred over the screen.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Translucent black at 0.78 alpha keeps the white text readable over any content
            // beneath it.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.78f))
                    .padding(horizontal = 20.dp, vertical = 12.dp),
            ) {
                Text(toastMsg, color = Color.White, fontSize = AppTypography.size14)
            }
        }
    }
}
