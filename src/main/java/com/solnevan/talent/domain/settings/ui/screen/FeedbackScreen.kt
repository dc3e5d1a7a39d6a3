/*
 * Builds a feedback form that collects free text, an optional contact string and picked media
 * URIs, then hands the text fields to FeedbackViewModel. The form inputs live in local remembered
 * state, while the view model's state flow supplies the submitted flag and error message. When
 * submit is tapped, it calls model.submit. Once state.submitted turns true, the button is
 * disabled, a success line appears, and after 1500 ms onBack is invoked. SectionTitle and
 * AddMediaBox are small private helpers that share styling and sizing with the main layout.
 */
package com.solnevan.talent.domain.settings.ui.screen

import android.net.Uri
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberCommonMediaLauncher
import com.solnevan.talent.domain.settings.ui.viewmodel.FeedbackViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

@Composable
fun FeedbackScreen(onBack: () -> Unit, model: FeedbackViewModel = hiltViewModel()) {
    // Collecting the flow as Compose state makes the screen recompose whenever submitted or
    // errorMessage changes.
    val state by model.state.collectAsState()
    // These values use remember rather than rememberSaveable, so they survive recomposition but
    // reset if the composable is recreated.
    var content by remember { mutableStateOf("") }
    var contact by remember { mutableStateOf("") }
    var uris by remember { mutableStateOf<List<Uri>>(emptyList()) }
    // The selection limit is passed as a lambda over the current uris rather than as a fixed
    // number.
    val picker = rememberCommonMediaLauncher(
        MatisseMediaType.Mixed,
        // Remaining slots out of six, but always allow picking at least one
        { (6 - uris.size).coerceAtLeast(1) },
        false,
        { selected: List<Uri> ->
            if (selected.isNotEmpty()) {
                // New picks are appended, duplicates are dropped keeping the first occurrence, and
                // the list is capped at six. For example, five existing URIs plus three picks with
                // one repeat give seven distinct URIs, and take(6) drops the last new one.
                uris = (uris + selected).distinct().take(6)
            }
        },
    )
    // Leave the screen shortly after a successful submission
    LaunchedEffect(state.submitted) {
        // The effect is keyed on submitted, so it restarts when the flag changes. If the screen
        // leaves composition during the delay, the coroutine is cancelled and onBack is not called
        // from here.
        if (state.submitted) { delay(1500); onBack() }
    }
    // The clickable is disabled while submitted is true, so extra taps during the 1500 ms wait
    // cannot submit again. The category argument is the fixed string "suggestion".
    AppScreenScaffold(
        title = "意见反馈",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        bottomBar = {
            Text(
                "提交",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !state.submitted) { model.submit("suggestion", content, contact) }
                    .padding(16.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size15,
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).background(AppColor.bgCard).verticalScroll(rememberScrollState()).padding(bottom = 70.dp)) {
            // The outer column scrolls, and its bottom padding of 70 dp keeps the last rows from
            // sitting under the bottom bar.
            Spacer(Modifier.height(14.dp))
            SectionTitle("反馈内容")
            Text(
                "请尽可能详细描述您所遇到的问题或建议，例如出现问题的时间、频率、当时的操作等信息",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                lineHeight = AppTypography.size20,
            )
            // The box has a fixed height of 135 dp and holds both the text field and the character
            // counter, which is aligned to its bottom-end corner.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(135.dp)
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .background(AppColor.bgCard),
            ) {
                // An edit that would push the text past 1000 characters is rejected as a whole
                // rather than truncated. For example, a paste that would make 1001 characters
                // leaves content unchanged.
                BasicTextField(
                    value = content,
                    onValueChange = { if (it.length <= 1000) content = it },
                    modifier = Modifier.fillMaxSize().padding(vertical = 8.dp),
                    textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size13, lineHeight = AppTypography.size20),
                    cursorBrush = SolidColor(AppColor.primary),
                    decorationBox = { inner ->
                        Box {
                            // The placeholder is drawn under the real field in the same Box. It
                            // shows only when content is blank, which includes whitespace-only
                            // text.
                            if (content.isBlank()) Text("请输入您想要反馈的问题或建议的内容......", color = AppColor.placeholder, fontSize = AppTypography.size13, lineHeight = AppTypography.size20)
                            inner()
                        }
                    },
                )
                // The counter uses String.length, the same measure the 1000-character check in
                // onValueChange uses, so the two always agree.
                Text("${content.length}/1000", modifier = Modifier.align(Alignment.BottomEnd), color = AppColor.placeholder, fontSize = AppTypography.size11)
            }
            HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = AppColor.line, thickness = 0.5.dp)
            Spacer(Modifier.height(20.dp))
            SectionTitle("图片/视频上传")
            Text("上传图片更直观", modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp), color = AppColor.textSub, fontSize = AppTypography.size14)
            Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Thumbnails are drawn for at most the first four URIs, followed by the add tile.
                uris.take(4).forEach { uri ->
                    AsyncImage(
                        model = uri,
                        contentDescription = null,
                        modifier = Modifier.size(72.dp).clip(RoundedCornerShape(4.dp)).background(AppColor.bgPage),
                        contentScale = ContentScale.Crop,
                    )
                }
                // Tapping the tile opens the picker's album flow, and its result is merged by the
                // callback above.
                AddMediaBox(onClick = picker.pickAlbum)
            }
            SectionTitle("联系方式")
            Box(Modifier.fillMaxWidth().height(46.dp).padding(horizontal = 16.dp), contentAlignment = Alignment.CenterStart) {
                // The contact field is single-line and has no length limit, unlike the content
                // field.
                BasicTextField(
                    value = contact,
                    onValueChange = { contact = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size15),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true,
                    cursorBrush = SolidColor(AppColor.primary),
                    decorationBox = { inner ->
                        Box { if (contact.isBlank()) Text("请填写您的手机/邮箱等联系方式", color = AppColor.placeholder, fontSize = AppTypography.size15); inner() }
                    },
                )
            }
            HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = AppColor.line, thickness = 0.5.dp)
            // The error message takes precedence over the success text. If both errorMessage and
            // submitted are set, the error is shown. If neither is set, message is null and no
            // text is drawn.
            val message = state.errorMessage ?: if (state.submitted) "提交成功，感谢您的反馈！" else null
            if (!message.isNullOrBlank()) Text(message, modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp), color = AppColor.primary, fontSize = AppTypography.size13)
        }
    }
}

/**
 * SectionTitle gives every section heading the same horizontal inset, size and bold weight.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = AppColor.textMain,
        fontSize = AppTypography.size18,
        fontWeight = AppTypography.weightBold,
    )
}

/**
 * The tile matches the thumbnails' 72 dp size, 4 dp corner and background, so the media row stays
 * visually even.
 */
@Composable
private fun AddMediaBox(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(AppColor.bgPage)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        AppAssetIcon(R.drawable.legacy_ic_add_media, Modifier.size(28.dp))
    }
}
