/*
 * Renders a search screen where the user types a company name, picks matches from the results and
 * blocks them in one batch. Every piece of data comes from the view model's state flow, and every
 * user action goes back through view model calls. The two effects turn one-off state flags into
 * side effects: one navigates away once blocking is done, the other shows a timed toast. The
 * screen keeps only the toast's own visibility and text as local state, so the rest of the UI
 * redraws purely from the collected state.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

@Composable
fun BlockCompanySearchScreen(
    onBack: () -> Unit,
    onBlocked: () -> Unit,
    viewModel: BlockCompanySearchViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection stops reading the flow while the screen is below the started
    // state, so no recomposition happens in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Toast visibility and text live locally so the overlay can stay up for its timeout even after
    // the view model clears its message.
    var toastVisible by remember { mutableStateOf(false) }
    var toastMsg by remember { mutableStateOf("") }

    // Auto-navigate back on success
    LaunchedEffect(state.blockedDone) {
        // The effect restarts whenever the flag changes, but navigation only fires on the true
        // value; if the flag is already true on first composition, it fires at once.
        if (state.blockedDone) onBlocked()
    }

    // Auto-dismiss toast
    LaunchedEffect(state.toastMessage) {
        // A new message cancels the running effect and starts a fresh one, so only the latest
        // message finishes its 2000 ms and calls clearToast. A null message leaves the current
        // local toast as it is.
        state.toastMessage?.let {
            toastMsg = it
            toastVisible = true
            delay(2000)
            toastVisible = false
            viewModel.clearToast()
        }
    }

    // imePadding lifts the whole column above the keyboard, which keeps the save button reachable
    // while typing.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(AppColor.bgCard)
        .statusBarsPadding()
        .imePadding()
    ) {
        // Search bar
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .clip(RoundedCornerShape(6.dp))
                .border(1.dp, AppColor.line, RoundedCornerShape(6.dp))
                .background(AppColor.bgInput)
                .padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 16 dp icon plus the field's 8 dp start padding put the input text 24 dp
                // after the box's own 12 dp inset.
                AppAssetIcon(R.drawable.legacy_gr_home_ss, modifier = Modifier.size(16.dp))
                // Each keystroke goes straight to the view model, and the field shows whatever
                // keyword comes back in state.
                BasicTextField(
                    value = state.keyword,
                    onValueChange = viewModel::onKeywordChange,
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .padding(start = 8.dp),
                    textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14),
                    singleLine = true,
                    decorationBox = { inner ->
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                            // The placeholder is drawn before inner(), so the real text layer sits
                            // above it inside the same box.
                            if (state.keyword.isEmpty()) {
                                Text("请输入公司名称", color = AppColor.placeholder, fontSize = AppTypography.size14)
                            }
                            inner()
                        }
                    }
                )
                // Clearing sends an empty string through the same onKeywordChange path as typing,
                // so any search logic tied to it runs the same way.
                if (state.keyword.isNotEmpty()) {
                    AppAssetIcon(R.drawable.legacy_icon_close_search, modifier = Modifier
                        .padding(end = 10.dp)
                        .size(16.dp)
                        .clickable { viewModel.onKeywordChange("") })
                } else {
                    // The spacer keeps the same 10 dp right gap that the clear icon's end padding
                    // gives, so the box keeps its inner spacing when the icon is hidden.
                    Spacer(Modifier.width(10.dp))
                }
            }
            // Leaves through onBack directly, without going through the view model.
            Text("取消", modifier = Modifier
                .padding(start = 12.dp)
                .clickable { onBack() }, color = AppColor.textMain, fontSize = AppTypography.size15)
        }

        if (state.results.isNotEmpty()) {
            // "搜索建议" + "全选" row
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("搜索建议", color = AppColor.textMuted, fontSize = AppTypography.size13, modifier = Modifier.weight(1f))
                // The whole label-and-dot row is the tap target for selecting or clearing all
                // results.
                Row(modifier = Modifier.clickable { viewModel.toggleSelectAll() },
                    verticalAlignment = Alignment.CenterVertically) {
                    // The dot is filled only when every result is selected. For example, with 3
                    // results and 3 selected indices it is filled, but with 3 results and 2
                    // selected it is empty.
                    SelectDot(selected = state.results.isNotEmpty() && state.selectedIndices.size == state.results.size)
                    Spacer(Modifier.width(6.dp))
                    Text("全选", color = AppColor.textMain, fontSize = AppTypography.size14)
                }
            }
        }

        // weight(1f) gives the list whatever height is left between the search bar and the save
        // button, so the button stays pinned at the bottom.
        LazyColumn(modifier = Modifier.fillMaxSize().weight(1f)) {
            itemsIndexed(state.results, key = { index, _ -> index }) { idx, _ ->
                ItemsIndexedItemContent(state.results, viewModel, state, idx)
            }
        }

        // Save button
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp)) {
            // While isBlocking is true, the click is disabled, so repeated taps cannot start a
            // second batchBlock.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(23.dp))
                    .background(AppColor.primary)
                    .clickable(enabled = !state.isBlocking) { viewModel.batchBlock() },
                contentAlignment = Alignment.Center
            ) {
                Text(if (state.isBlocking) "屏蔽中..." else "保存", color = Color.White, fontSize = AppTypography.size16)
            }
        }
    }

    // Toast overlay
    if (toastVisible) {
        // The overlay is emitted after the main column as a full-size sibling and centres the
        // message box within it.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.78f))
                    .padding(horizontal = 20.dp, vertical = 12.dp)
            ) {
                Text(toastMsg, color = Color.White, fontSize = AppTypography.size14)
            }
        }
    }
}

/**
 * Draws the round selection marker. It is filled with the primary colour when selected and shown
 * as an outlined circle in the card colour otherwise.
 */
@Composable
private fun SelectDot(selected: Boolean, modifier: Modifier = Modifier.size(18.dp)) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (selected) {
            Box(modifier = Modifier.size(18.dp).clip(CircleShape).background(AppColor.primary))
        } else {
            Box(modifier = Modifier.size(18.dp).clip(CircleShape).background(AppColor.bgCard)
                .border(1.dp, AppColor.disabled, CircleShape))
        }
    }
}

/**
 * One selectable result row: a selection dot, the company name with the keyword highlighted, and a
 * divider below.
 */
@Composable
internal fun CompanyCheckRow(name: String, keyword: String, selected: Boolean, onClick: () -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .clickable { onClick() }
        .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SelectDot(selected = selected)
            Spacer(Modifier.width(14.dp))
            // Highlight keyword in result
            Text(
                text = if (keyword.isNotEmpty()) {
                    // The match is case-sensitive and only its first occurrence is coloured. For
                    // example, name "Acme Tech Tech" with keyword "Tech" gives idx 5 and a span
                    // from 5 to 9.
                    val idx = name.indexOf(keyword)
                    if (idx >= 0) {
                        buildAnnotatedString {
                            append(name)
                            addStyle(
                                SpanStyle(color = AppColor.primary),
                                start = idx,
                                end = idx + keyword.length
                            )
                        }
                    } else {
                        // When there is no match, the name is shown unstyled.
                        buildAnnotatedString { append(name) }
                    }
                } else {
                    // The emptiness guard matters because indexOf("") returns 0, which would
                    // otherwise create a zero-length span.
                    buildAnnotatedString { append(name) }
                },
                color = AppColor.textDark,
                fontSize = AppTypography.size15,
                lineHeight = 22.sp
            )
        }
        // The divider sits inside the clickable column, so its area also responds to taps.
        HorizontalDivider(modifier = Modifier.padding(top = 14.dp), color = AppColor.line)
    }
}
