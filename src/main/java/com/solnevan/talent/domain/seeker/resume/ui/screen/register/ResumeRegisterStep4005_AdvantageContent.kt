/*
 * Renders a resume registration step where the user writes a short intro, attaches media tiles and
 * can toggle a rotating example text. The intro and media list come from RegisterUiState; edits go
 * back through viewModel.update and deletions through viewModel.deleteMedia. Picking an image or
 * video is left to the onImage and onVideo callbacks. Example texts are loaded once from the view
 * model, shuffled, and cycled through local cursor state. The delete confirmation and the action
 * sheet are driven by local state set from tile and button clicks.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.media.ui.component.MediaTakePhotoTile
import com.solnevan.talent.domain.common.media.ui.component.MediaActionSheet
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.component.ResumeMediaTile
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.launch

@Composable
fun AdvantageStep(
    state: RegisterUiState,
    viewModel: ResumeRegisterViewModel,
    onImage: () -> Unit,
    onVideo: () -> Unit,
    onPreview: (ResumeMediaItem) -> Unit = {}
) {
    // The skip flag is read here before the effect below resets it, so a true value affects only
    // this entry into the step.
    val animation = rememberRegisterStepAnimation(5, viewModel.skipEntryAnimation)
    LaunchedEffect(Unit) { viewModel.skipEntryAnimation = false }
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    var showDemo by remember { mutableStateOf(false) }
    val mediaPickerState = remember { mutableStateOf(false) }
    var loadingDemo by remember { mutableStateOf(false) }
    var pendingDeleteMedia by remember { mutableStateOf<ResumeMediaItem?>(null) }
    var demoExamples by remember { mutableStateOf<List<String>>(emptyList()) }
    // A value of -1 means no example has been shown yet, so the first showNextDemo call lands on
    // index 0.
    var demoCursor by remember { mutableStateOf(-1) }
    var currentDemo by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()

    // Moves to the next example and reshuffles on wrap-around. For example, with 3 examples and
    // the cursor at 2, the next index 3 reaches the size, so the list is reshuffled and index 0 is
    // used. An empty list returns early and keeps the current text.
    fun showNextDemo() {
        if (demoExamples.isEmpty()) return
        var nextIndex = demoCursor + 1
        if (nextIndex >= demoExamples.size) {
            demoExamples = demoExamples.shuffled()
            nextIndex = 0
        }
        demoCursor = nextIndex
        currentDemo = demoExamples[nextIndex]
    }

    fun loadDemoExamples() {
        // The flag blocks overlapping loads and is cleared in finally whether the load succeeds or
        // throws.
        if (loadingDemo) return
        loadingDemo = true
        scope.launch {
            try {
                val loaded = viewModel.loadSpecialtyExamples()
                // An empty result becomes an empty list. The cursor is then reset so showNextDemo
                // starts at the first shuffled item. With no items it returns early, and
                // currentDemo stays blank, which keeps the card hidden.
                demoExamples = loaded.takeIf { it.isNotEmpty() }?.shuffled().orEmpty()
                demoCursor = -1
                showNextDemo()
            } catch (e: Exception) {
                // Examples are optional; a failed load just leaves the demo empty.
            } finally {
                loadingDemo = false
            }
        }
    }

    // The load runs once each time the step enters composition. It uses the composition-bound
    // scope, so it is cancelled if the step leaves.
    LaunchedEffect(Unit) { loadDemoExamples() }

    Column(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 30.dp).padding(bottom = 24.dp)
        ) {
            RegisterAnimatedBlock(animation, 0) { RegisterStepTitle("分享你在工作中和宠物的故事", sub = "小诺也需要了解了解你", icon = RegisterTitleIcon.Light, iconTextGap = 10.dp) }
            RegisterAnimatedBlock(animation, 1) {
                // The card needs both the toggle and a non-blank example, so turning the toggle on
                // before the load finishes shows nothing.
                if (showDemo && currentDemo.isNotBlank()) {
                    AdvantageDemoCard(currentDemo, onChange = { showNextDemo() }, onCopy = { clipboardManager.setText(AnnotatedString(currentDemo)); AppToast.show("已复制") })
                }
            }
            // Each edit is cut to 200 characters before it is stored. The top padding shrinks
            // slightly while the example area is toggled on.
            RegisterAnimatedBlock(animation, 2) { AdvantageInput(state.intro, { v -> viewModel.update { it.copy(intro = v.take(200)) } }, modifier = Modifier.padding(top = if (showDemo) 18.dp else 20.dp)) }
            RegisterAnimatedBlock(animation, 3) { RegisterFieldLabel("暖护时刻（上传1-4项内容）") }
            RegisterAnimatedBlock(animation, 4) {
                Text("分享你在工作中和宠物的故事", color = AppColor.textSub, fontSize = AppTypography.size14, lineHeight = 20.sp, modifier = Modifier.padding(top = 5.dp))
                BoxWithConstraints(Modifier.fillMaxWidth().padding(top = 15.dp)) {
                    val gap = 10.dp
                    // Three tiles per row, separated by two gaps.
                    val mediaTileSize = (maxWidth - gap * 2) / 3
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalArrangement = Arrangement.spacedBy(gap)
                    ) {
                        state.mediaList.forEach { item ->
                            ResumeMediaTile(
                                item,
                                Modifier.size(mediaTileSize).clip(RoundedCornerShape(4.dp)),
                                onDelete = { pendingDeleteMedia = item },
                                onClick = { onPreview(item) }
                            )
                        }
                        // The add tile disappears once the list holds 9 items.
                        if (state.mediaList.size < 9) {
                            MediaTakePhotoTile({ mediaPickerState.value = true }, size = mediaTileSize)
                        }
                    }
                }
            }
        }
        HorizontalDivider(color = registerLine)
        Row(
            Modifier.fillMaxWidth().clickable { showDemo = !showDemo }.padding(top = 14.dp, end = 16.dp, bottom = 14.dp).navigationBarsPadding(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppAssetIcon(if (showDemo) R.drawable.legacy_ic_b_watch else R.drawable.legacy_ic_b_watch_un, Modifier.size(16.dp))
            Text("看看别人怎么写", color = if (showDemo) registerRed else AppColor.textMain, fontSize = AppTypography.size13, modifier = Modifier.padding(start = 5.dp))
        }
    }
    // Each action closes the sheet before it calls out. Two of the actions call onVideo and one
    // calls onImage.
    MediaActionSheet(
        mediaPickerState.value,
        { mediaPickerState.value = false },
        { mediaPickerState.value = false; onVideo() },
        { mediaPickerState.value = false; onVideo() },
        { mediaPickerState.value = false; onImage() },
        false
    )
    // The dialog stays up while an item is pending. Dismissing only clears the pending item, and
    // confirming deletes it through the view model before clearing.
    pendingDeleteMedia?.let { media ->
        RegisterMediaDeleteConfirmDialog(
            onDismiss = { pendingDeleteMedia = null },
            onConfirm = {
                viewModel.deleteMedia(media)
                pendingDeleteMedia = null
            }
        )
    }
}
