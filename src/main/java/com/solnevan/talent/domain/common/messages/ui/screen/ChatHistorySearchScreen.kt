/*
 * Shows a searchable history of the chat with one peer. The screen reads a single state object
 * from ChatHistorySearchViewModel and sends every keyword edit back through updateKeyword. It then
 * shows a spinner, a prompt, a no-results message or the result list, depending on that state.
 * Each result row turns a ChatSearchMessage into a two-line preview with a formatted timestamp,
 * and any error message is shown once as a toast and then handed back to clearError.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.messages.model.ChatSearchMessage
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatHistorySearchViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppSearchInput
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ChatHistorySearchScreen(
    onBack: () -> Unit,
    model: ChatHistorySearchViewModel = hiltViewModel()
) {
    // Collection follows the screen's lifecycle, so state updates are not collected while the
    // screen is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    // The effect is keyed on the message text, so it runs again only when that value changes. The
    // toast is shown before clearError is called.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let {
            AppToast.show(it)
            model.clearError()
        }
    }

    AppScreenScaffold(
        title = "聊天记录",
        onBack = onBack,
        backgroundColor = AppColor.bgPage
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                AppSearchInput(
                    value = state.keyword,
                    onValueChange = model::updateKeyword,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = "搜索与${model.peerName.ifBlank { "对方" }}的聊天记录",
                    height = 42.dp,
                    cornerRadius = 6.dp,
                    textSize = 12.sp,
                    imeAction = ImeAction.Default
                ) {
                    Icon(Icons.Default.Search, contentDescription = null)
                }
            }

            when {
                // The order of these branches matters. Loading wins even if old results exist. A
                // blank keyword shows the prompt before results are checked, so clearing the field
                // hides any earlier matches.
                state.isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    CircularProgressIndicator(color = AppColor.primary)
                }

                state.keyword.isBlank() -> EmptyText("输入关键词搜索聊天记录")
                state.results.isEmpty() -> EmptyText("未找到相关聊天记录")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    item {
                        // The header shows state.total rather than counting the rows in the list.
                        Text(
                            text = "共找到 ${state.total} 条相关记录",
                            color = AppColor.placeholder,
                            fontSize = AppTypography.size12,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
                        )
                    }
                    // Rows are keyed by message id, so Compose keeps each row's identity across
                    // updates. Lazy lists require these keys to be unique.
                    items(state.results, key = { it.id }) { item ->
                        SearchResultRow(item)
                    }
                }
            }
        }
    }
}

@Composable
private fun SearchResultRow(item: ChatSearchMessage) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp, vertical = 13.dp)
    ) {
        // Long previews are cut to two lines with an ellipsis.
        Text(
            text = searchContentPreview(item),
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = formatMessageTime(item.createdAt),
            color = AppColor.placeholder,
            fontSize = AppTypography.size12
        )
    }
    // The divider sits outside the padded Column, so it spans the full row width without the 16dp
    // inset.
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
}

@Composable
private fun EmptyText(text: String) {
    Box(Modifier.fillMaxSize(), Alignment.Center) {
        Text(
            text = text,
            color = AppColor.placeholder,
            fontSize = AppTypography.size14,
            fontWeight = FontWeight.Normal
        )
    }
}

private fun searchContentPreview(item: ChatSearchMessage): String {
    // Media types become fixed bracket labels. Resume and job messages put a label before their
    // content, so a resume whose content is "Alice" shows the resume label followed by "Alice".
    // Unknown types show their raw content.
    val text = when (item.msgType) {
        "image" -> "[图片]"
        "video" -> "[小视频]"
        "file" -> "[文件]"
        "voice" -> "[语音]"
        "location" -> "[位置]"
        "resume" -> "[简历] ${item.content}"
        "job" -> "[职位] ${item.content}"
        "recall" -> "[消息已撤回]"
        else -> item.content
    }
    // The fallback applies only when the mapped text is blank, such as a plain message with empty
    // content. A resume with empty content still has its label and a space, so it is not blank and
    // keeps the label.
    return text.ifBlank { "[消息]" }
}

private fun formatMessageTime(seconds: Long): String {
    // A zero or negative timestamp gives an empty string, so the row shows no time instead of a
    // formatted epoch date.
    if (seconds <= 0L) return ""
    return DateFormatter.formatSeconds("yyyy-MM-dd HH:mm", seconds)
}
