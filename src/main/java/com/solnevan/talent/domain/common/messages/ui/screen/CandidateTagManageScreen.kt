/*
 * Shows a tag-management page that reads its list and its loading, adding, deleting and message
 * flags from the view model's state flow, and sends add and delete requests back to it. The screen
 * itself holds two pieces of local state: the text being typed and the tag waiting for delete
 * confirmation. Tapping a row's icon only records that tag, and the confirmation dialog at the end
 * of the Box is what calls deleteTag. Messages from the view model are shown as toasts and then
 * cleared, and the window's keyboard handling is changed for as long as the page is on screen.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.domain.common.messages.ui.viewmodel.CandidateTagManageViewModel
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlin.collections.last

/**
 * 标签管理页。
 * 展示标签列表，每项右侧删除图标删除。
 * 底部输入框 + 新增按钮。
 */
@Composable
fun CandidateTagManageScreen(
    onBack: () -> Unit,
    model: CandidateTagManageViewModel = hiltViewModel(),
) {
    // Every change to this state recomposes the page, so flags such as isAdding and deletingTagId
    // switch the button label and the row icons on and off with no extra code.
    val uiState by model.state.collectAsStateWithLifecycle()
    // The text is held here rather than in the view model, so it is lost when the composable
    // leaves composition.
    var newTagName by remember { mutableStateOf("") }
    // When this is non-null, the confirmation dialog is shown for that tag; when it is null, the
    // dialog is gone.
    var pendingDelete by remember { mutableStateOf<CandidateTag?>(null) }

    // 错误提示
    LaunchedEffect(uiState.errorMessage) {
        // The effect is keyed on the message, and clearError sets it back to null. Without the
        // clear, a second identical error would be no change and would not show. With it, the
        // state goes "x" → null → "x", so each one restarts the effect.
        uiState.errorMessage?.let {
            AppToast.show(it)
            model.clearError()
        }
    }
    // Follows the same show-then-clear rule as the error effect above, so both channels can show a
    // toast on their own.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let {
            AppToast.show(it)
            model.clearToast()
        }
    }

    // 进入页面时让底部输入区随键盘上抬，离开时恢复窗口设置。
    val context = LocalContext.current
    // Keyed on Unit, so the setup runs once when the page enters composition and onDispose runs
    // once when it leaves.
    DisposableEffect(Unit) {
        // If the context is not an Activity itself, the cast gives null, and both setup and
        // teardown are skipped.
        val window = (context as? Activity)?.window
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, true)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Teardown writes fixed values (false and ADJUST_UNSPECIFIED), not the values the window
        // had before the page opened.
        onDispose {
            if (window != null) {
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
            }
        }
    }

    // The children are drawn in order, so the dialog, placed last, draws over the rest. imePadding
    // shrinks the Box while the keyboard is up, which lifts the bottom-aligned input row.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage)
            .imePadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // ── 顶部标题栏 ──
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(56.dp)
                .background(AppColor.bgPage)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            AppBackButton(onClick = onBack)
            Text(
                text = "管理标签",
                modifier = Modifier.padding(start = 4.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size20,
                fontWeight = AppTypography.weightBold,
            )
        }

        // ── 标签列表 ──
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(top = 56.dp)
                .padding(horizontal = 10.dp, vertical = 10.dp)
                .padding(bottom = 72.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Loading takes priority, so an empty list is only reported once loading has finished.
            if (uiState.isLoading) {
                Text(
                    text = "加载中...",
                    modifier = Modifier.padding(16.dp),
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size14,
                )
            } else if (uiState.tags.isEmpty()) {
                Text(
                    text = "暂无标签，请在下方新建",
                    modifier = Modifier.padding(16.dp),
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size14,
                )
            } else {
                // The padding of 56dp on top and 72dp at the bottom in the Column above keeps the
                // rows clear of the title bar and the fixed input row that overlay it in the Box.
                uiState.tags.forEach { tag ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(AppColor.bgCard)
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = tag.tagName,
                                color = AppColor.textMain,
                                fontSize = AppTypography.size15,
                            )
                            // A count of zero or less hides the usage line entirely, rather than
                            // showing "使用 0 次".
                            if (tag.useCount > 0) {
                                Text(
                                    text = "使用 ${tag.useCount} 次",
                                    modifier = Modifier.padding(top = 3.dp),
                                    color = AppColor.placeholder,
                                    fontSize = AppTypography.size12,
                                )
                            }
                        }
                        // While any delete is in progress (deletingTagId non-null), every delete
                        // icon ignores taps. This allows only one pending deletion at a time.
                        Image(
                            painter = painterResource(R.drawable.legacy_ic_tag_del),
                            contentDescription = "删除标签",
                            modifier = Modifier
                                .size(22.dp)
                                .clickable(enabled = uiState.deletingTagId == null) {
                                    pendingDelete = tag
                                },
                        )
                    }
                    // last() is safe here because this branch runs only for a non-empty list. The
                    // check uses equals, so the spacer is left out for any item equal to the final
                    // element.
                    if (tag != uiState.tags.last()) {
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }

        // ── 输入框 + 新增按钮（固定在底部）──
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The length check below rejects a whole edit that would pass 12 characters, rather
            // than cutting it short. Pasting 15 characters into an empty field leaves it empty.
            AppDialogTextField(
                value = newTagName,
                onValueChange = { if (it.length <= 12) newTagName = it },
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp),
                placeholder = "请输入标签名称",
                singleLine = true,
                textSize = AppTypography.size13,
                cornerRadius = 5.dp,
            )
            Spacer(Modifier.width(8.dp))
            // isNotBlank disables the button for input that is only spaces, and isAdding stops a
            // second add from being sent while one is pending.
            val addEnabled = newTagName.isNotBlank() && !uiState.isAdding
            // The field is cleared at once, before the add finishes, and the untrimmed text is
            // what gets passed to addTag.
            Button(
                onClick = {
                    model.addTag(newTagName)
                    newTagName = ""
                },
                modifier = Modifier.height(40.dp),
                enabled = addEnabled,
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColor.primary),
            ) {
                // The label follows isAdding from the state, not the click, so it changes back
                // only when the view model clears the flag.
                Text(
                    text = if (uiState.isAdding) "添加中..." else "添加",
                    fontSize = AppTypography.size13,
                )
            }
        }

        // ── 删除确认弹窗 ──
        pendingDelete?.let { tag ->
            ChatCenterDialog(
                title = "删除标签",
                onDismiss = { pendingDelete = null },
                content = {
                    Text(
                        text = "确定删除标签「${tag.tagName}」吗？删除后该标签将从所有候选人处移除。",
                        color = AppColor.textSub,
                        fontSize = AppTypography.size14,
                    )
                },
                actions = {
                    ChatDialogButton(
                        text = "取消",
                        onClick = { pendingDelete = null },
                    )
                    ChatDialogButton(
                        text = "删除",
                        primary = true,
                        onClick = {
                            model.deleteTag(tag.id)
                            pendingDelete = null
                        },
                    )
                },
            )
        }

    }
}
