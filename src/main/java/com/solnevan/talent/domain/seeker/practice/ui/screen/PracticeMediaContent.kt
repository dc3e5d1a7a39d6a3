/*
 * Renders a practice question's media and shared material in Compose. PracticeMediaContent filters
 * a media list by usage and optional option key, then draws each item by type: images with a
 * load-failure note, videos as a tap-to-open label, and audio through AudioPlaybackButton.
 * PracticeSharedMaterial shows shared text and shared options, then reuses PracticeMediaContent
 * for "shared_material" media. Opening media is left to the caller's onOpenMedia.
 */
package com.solnevan.talent.domain.seeker.practice.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.media.ui.screen.AudioPlaybackButton
import com.solnevan.talent.domain.seeker.practice.model.PracticeMedia
import com.solnevan.talent.domain.seeker.practice.model.PracticeQuestionView
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Both filters must pass; for example, usage "shared_material" with optionKey "B" keeps only items
 * whose usage matches and whose optionKey is "B".
 */
@Composable
fun PracticeMediaContent(
    items: List<PracticeMedia>,
    usage: String,
    onOpenMedia: (PracticeMedia) -> Unit,
    optionKey: String = ""
) {
    // An empty optionKey keeps the media of every option
    val filteredItems = items.filter { item ->
        item.mediaUsage == usage &&
            (optionKey.isEmpty() || item.optionKey == optionKey)
    }
    // The key pairs each item's remembered image state with its URL and usage, so the state
    // follows the item when the filtered list changes order.
    filteredItems.forEach { item ->
        key(item.mediaUrl, item.mediaUsage) {
            // The type is matched exactly, so a value like "Image" falls through to the
            // unsupported-type text.
            when (item.mediaType) {
                "image" -> {
                    // Keyed on the URL, the failure flag resets to false when a new URL is shown
                    // in this slot.
                    var imageFailed by remember(item.mediaUrl) { mutableStateOf(false) }
                    // The whole column is clickable, so tapping the failure message also calls
                    // onOpenMedia.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onOpenMedia(item) }
                    ) {
                        AsyncImage(
                            model = item.mediaUrl,
                            contentDescription = "题目图片，点击查看大图",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(180.dp),
                            contentScale = ContentScale.Fit,
                            onSuccess = { imageFailed = false },
                            onError = { imageFailed = true }
                        )
                        // The message appears only after onError runs, and a later onSuccess hides
                        // it again.
                        if (imageFailed) {
                            Text("图片加载失败，点击重新查看", color = AppColor.textSub)
                        }
                    }
                }

                "video" -> {
                    // Video is never played inline here; the tap hands the item to onOpenMedia.
                    Text(
                        "播放视频",
                        color = AppColor.primary,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onOpenMedia(item) }
                            .padding(vertical = 12.dp)
                    )
                }

                "audio" -> AudioPlaybackButton(item.mediaUrl)

                else -> Text("暂不支持该媒体类型", color = AppColor.textSub)
            }
        }
    }
}

@Composable
fun PracticeSharedMaterial(
    question: PracticeQuestionView,
    onOpenMedia: (PracticeMedia) -> Unit
) {
    // isNotBlank skips material that is empty or only whitespace.
    if (question.sharedMaterial.isNotBlank()) {
        Text(
            text = "共用材料\n${question.sharedMaterial}",
            color = AppColor.textMain,
            fontSize = AppTypography.size14
        )
    }
    if (question.sharedOptions.isNotEmpty()) {
        Text("共用选项", color = AppColor.textSub)
        question.sharedOptions.forEach {
            Text(
                "${it.optionKey}. ${it.optionContent}",
                color = AppColor.textMain
            )
        }
    }
    // No optionKey is passed, so shared-material media for every option is shown.
    PracticeMediaContent(question.media, "shared_material", onOpenMedia)
}
