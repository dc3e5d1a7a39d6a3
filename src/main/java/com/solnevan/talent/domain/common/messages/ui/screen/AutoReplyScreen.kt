/*
 * Renders the auto-reply settings page and owns a local draft of the on/off switch and reply text.
 * The draft is seeded from the view model's settings and edited through the two stateless row
 * composables below, which only receive values and callbacks. The bottom button sends the draft to
 * the view model's save. Toast messages from the state are shown once and then cleared. While the
 * state reports loading, only a spinner is shown. While it reports loading or saving, the button
 * ignores taps.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.ui.viewmodel.AutoReplyViewModel
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppSwitch
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 自动回复设置页面。
 */
@Composable
fun AutoReplyScreen(
    onBack: () -> Unit,
    model: AutoReplyViewModel = hiltViewModel()
) {
    val uiState by model.state.collectAsState()
    // remember keeps this draft across recompositions, but the effect below overwrites it whenever
    // the settings object changes, so unsaved edits are lost if new settings arrive.
    var isEnabled by remember { mutableStateOf(false) }
    var content by remember { mutableStateOf("") }

    // 服务端配置变化时同步到页面本地草稿。
    LaunchedEffect(uiState.settings) {
        // The effect is keyed on the settings value, so it reruns only when settings change by
        // equality. It does not rerun on every recomposition, which would reset the user's typing.
        isEnabled = uiState.settings.isEnabled
        // A null server content becomes an empty string because the text field and the length
        // counter need a non-null value.
        content = uiState.settings.content.orEmpty()
    }
    uiState.toastMessage?.let { toastMessage ->
        LaunchedEffect(toastMessage) {
            AppToast.show(toastMessage)
            model.clearToast()
        }
    }

    AppScreenScaffold(
        title = "自动回复设置",
        onBack = onBack,
        backgroundColor = AppColor.bgPage,
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgPage)
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 14.dp)
                    .height(48.dp)
                    .background(AppColor.primary, RoundedCornerShape(5.dp))
                    .clickable(enabled = !uiState.isSaving && !uiState.isLoading) { model.save(isEnabled, content) },
                contentAlignment = Alignment.Center
            ) {
                // The clickable modifier above is disabled while saving or loading, which blocks a
                // second save from repeated taps. The spinner here replaces the label for the
                // duration of the save.
                if (uiState.isSaving) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text(
                        "保存设置",
                        color = Color.White,
                        fontSize = AppTypography.size15,
                        fontWeight = AppTypography.weightBold
                    )
                }
            }
        }
    ) { paddingValues ->
        if (uiState.isLoading) {
            // Returning from the content lambda means the form, and so the draft controls, are not
            // composed until loading finishes.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColor.primary)
            }
            return@AppScreenScaffold
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Toggling only changes the local draft. Nothing reaches the server until the save
            // button is pressed.
            AutoReplySwitchRow(
                checked = isEnabled,
                onCheckedChange = { isEnabled = it }
            )

            // Hiding the editor keeps the draft text, so switching back on restores it. Save
            // always sends the current content, even when the switch is off.
            if (isEnabled) {
                // The change handler rejects any edit whose result exceeds 500 characters rather
                // than truncating it. For example, a paste that would make 510 characters is
                // dropped entirely and the old text stays. The length is counted in UTF-16 chars.
                GreetingContentRow(
                    content = content,
                    onContentChange = { if (it.length <= 500) content = it }
                )
            }
        }
    }
}

/**
 * 自动回复开关行
 */
@Composable
private fun AutoReplySwitchRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 takes all width left after the switch, which pins the switch to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "自动回复",
                color = AppColor.textMain,
                fontSize = AppTypography.size15
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = if (checked) "当前已开启" else "当前未开启",
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
                minLines = 1
            )
        }

        AppSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * Stateless editor for the reply text. It shows a one-line summary row above a fixed-height input
 * box with a length counter, and reports every edit to the caller, which decides whether to accept
 * it.
 */
@Composable
private fun GreetingContentRow(
    content: String,
    onContentChange: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 1.dp)
            .background(AppColor.bgCard)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // ifBlank also treats whitespace-only text as empty, so such content shows the grey
            // prompt instead of invisible spaces.
            Text(
                text = content.ifBlank { "请填写自动回复内容" },
                modifier = Modifier.weight(1f),
                color = if (content.isBlank()) AppColor.placeholder else AppColor.textSub,
                fontSize = AppTypography.size13,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            AppRightArrow()
        }

        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp)
        ) {
            Text(
                text = "回复内容",
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                fontWeight = AppTypography.weightMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .background(AppColor.bgPage, RoundedCornerShape(6.dp))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The 20dp bottom padding keeps typed text clear of the counter, which is drawn
                // bottom-end in the same 150dp box.
                BasicTextField(
                    value = content,
                    onValueChange = onContentChange,
                    textStyle = TextStyle(
                        fontSize = AppTypography.size14,
                        color = AppColor.textMain,
                        lineHeight = AppTypography.size21
                    ),
                    cursorBrush = SolidColor(AppColor.primary),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 20.dp)
                ) { innerTextField ->
                        Box(contentAlignment = Alignment.TopStart) {
                            // The placeholder is drawn beneath the inner field rather than
                            // replacing it, so the cursor stays visible and focusable while the
                            // text is blank.
                            if (content.isBlank()) {
                                Text(
                                    text = "输入自动回复内容...",
                                    color = AppColor.placeholder,
                                    fontSize = AppTypography.size14
                                )
                            }
                            innerTextField()
                        }
                    }
                // Shows the draft length against the 500 limit applied in AutoReplyScreen's change
                // handler. For example, 42 characters displays as 42/500.
                Text(
                    text = "${content.length}/500",
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size11,
                    modifier = Modifier.align(Alignment.BottomEnd)
                )
            }
        }
    }
}
