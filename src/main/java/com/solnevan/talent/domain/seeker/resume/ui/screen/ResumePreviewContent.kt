/*
 * Renders a resume preview screen from the view model's collected UI state: a top bar with a back
 * button and a title, an edit button bar that appears only when resume data is present, and a body
 * that chooses between a list of sections, a loading spinner and an error state. Whether `home` is
 * non-null drives both the bottom bar and the body. PreviewMediaRow draws a card with a horizontal
 * strip of up to nine media thumbnails, each of which forwards a tap to the preview callback, and
 * draws nothing for an empty list.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeCard
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumePreviewViewModel
import com.solnevan.talent.ui.components.AppAssetIconButton
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The back callback is required, while the edit and media-preview callbacks default to no-ops and
 * the view model defaults to the one Hilt provides for the current navigation entry.
 */
@Composable
fun ResumePreviewContent(
    onBack: () -> Unit,
    onPreviewMedia: (ResumeMediaItem) -> Unit = {},
    onEditResume: () -> Unit = {},
    model: ResumePreviewViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value triggers a
    // recomposition of this whole screen.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val home = uiState.home
    // Derived only from `home` being non-null, so the edit bar appears whenever resume data has
    // loaded; this code makes no separate ownership check.
    val isOwnResume = home != null
    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .statusBarsPadding()
                    .height(52.dp)
                    .padding(start = 4.dp, end = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 44dp button gives a larger tap area around the 24dp icon.
                AppAssetIconButton(
                    iconRes = R.drawable.legacy_ic_back_black,
                    onClick = onBack,
                    modifier = Modifier.size(44.dp),
                    size = 24.dp,
                )
                // The name is used only when home, basic and fullname are all non-null; a null
                // anywhere in that chain gives the fixed fallback title. weight(1f) lets the text
                // take the width left after the button, and maxLines keeps a long name to one
                // line.
                Text(
                    text = home?.basic?.fullname?.let { "$it 的简历" } ?: "我的简历",
                    modifier = Modifier.weight(1f),
                    color = AppColor.contentStrongText,
                    fontSize = AppTypography.size17,
                    fontWeight = AppTypography.weightBold,
                    maxLines = 1,
                )
            }
        },
        bottomBar = {
            if (isOwnResume) {
                // The navigation bar inset is applied here so the button sits above the system
                // navigation area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColor.bgCard)
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    // A corner radius of 23dp is half the 46dp height, which gives the button
                    // fully rounded ends; the clip comes before the background and clickable so
                    // both follow that shape.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .clip(RoundedCornerShape(23.dp))
                            .background(AppColor.primary)
                            .clickable(onClick = onEditResume),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "编辑简历",
                            color = Color.White,
                            fontSize = AppTypography.size16,
                            fontWeight = AppTypography.weightMedium,
                        )
                    }
                }
            }
        },
        containerColor = AppColor.bgCard,
    ) { padding ->
        if (home != null) {
            // Data takes priority over loading and error, so a state that has isLoading set while
            // home still holds data keeps the list on screen. If home is null, isLoading is false
            // and errorMessage is null, the body is left empty.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each section is its own lazy item, so only the visible ones are composed; they
                // always appear in this fixed order with 12dp between them.
                item {
                    ResumePreviewSection1(resume = home)
                }
                item {
                    ResumePreviewSection2(resume = home)
                }
                item {
                    ResumePreviewSection3(resume = home)
                }
                item {
                    ResumePreviewSection4(resume = home)
                }
                item {
                    ResumePreviewSection5(resume = home)
                }
                item {
                    ResumePreviewSection6(resume = home)
                }
                item {
                    ResumePreviewSection7(resume = home)
                }
                item {
                    ResumePreviewSection8(resume = home)
                }
                // Unlike the earlier sections, this one receives the whole UI state and the media
                // callback rather than only the resume.
                item {
                    ResumePreviewSection9(
                        onPreviewMedia = onPreviewMedia,
                        uiState = uiState,
                    )
                }
            }
        } else if (uiState.isLoading) {
            // The padding from the Scaffold keeps the spinner centred in the space between the top
            // and bottom bars.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColor.primary)
            }
        } else if (uiState.errorMessage != null) {
            // The scaffold padding keeps the error view clear of the top bar; retry is wired to
            // LoadPreviewAction built from the same view model.
            AppPageErrorState(onRetry = LoadPreviewAction(model), modifier = Modifier.padding(padding))
        }
    }
}

/**
 * The opt-in is required because GlideImage is marked as an experimental Glide Compose API.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun PreviewMediaRow(
    items: List<ResumeMediaItem>,
    onPreviewMedia: (ResumeMediaItem) -> Unit,
) {
    // Returning early means neither the spacer nor the card is drawn when there is no media.
    if (items.isEmpty()) return
    Spacer(Modifier.height(8.dp))
    ResumeCard {
        Text(
            text = "图片视频技能秀",
            modifier = Modifier.padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 14.dp),
            color = AppColor.contentStrongText,
            fontSize = AppTypography.size17,
            fontWeight = AppTypography.weightExtraBold,
        )
        // Each thumbnail is a 104dp square cropped to fill and clipped to 6dp corners, with
        // clickable placed after the clip so the touch ripple follows the rounded shape.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // At most nine thumbnails are shown. Keys must be unique within the row, so the id is
            // used and the position is the fallback when the id is null.
            itemsIndexed(
                items.take(9),
                key = { index, item -> item.id?.let { "id:$it" } ?: "index:$index" },
            ) { _, item ->
                GlideImage(
                    model = item.url,
                    contentDescription = null,
                    modifier = Modifier
                        .size(104.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .clickable { onPreviewMedia(item) },
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}
