/*
 * Shows image and video items as a full-screen swipeable gallery inside MediaPreviewFrame, with a
 * page counter and a loading indicator. MediaGalleryScreen owns the pager and a per-page loading
 * map, and each page renders GalleryImage or GalleryVideo, which report loading changes through a
 * callback that writes into that map. The frame's loading flag reads only the entry for the page
 * on screen, so a neighbouring page that is still loading does not show the indicator.
 */
package com.solnevan.talent.domain.common.media.ui.screen

import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.media.model.MediaGalleryItem
import com.solnevan.talent.domain.common.media.model.MediaType
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun MediaGalleryScreen(
    items: List<MediaGalleryItem>,
    initialPage: Int = 0,
    onBack: () -> Unit
) {
    // With no items the frame shows an empty-state message and returns early, which also keeps
    // lastIndex (-1) out of the coerceIn below, where an empty range would throw.
    if (items.isEmpty()) {
        MediaPreviewFrame(isLoading = false, onBack = onBack) {
            com.solnevan.talent.ui.components.AppEmptyStateView(message = "暂无媒体")
        }
        return
    }

    // Out-of-range start pages are clamped: with 3 items, initialPage 5 opens page 2 and -1 opens
    // page 0.
    val pagerState = rememberPagerState(
        initialPage = initialPage.coerceIn(0, items.lastIndex),
        pageCount = { items.size }
    )
    // Keyed by page index and remembered once, so entries survive swipes; a page with no entry
    // counts as not loading.
    val loadingByPage = remember { mutableStateMapOf<Int, Boolean>() }
    val currentLoading = loadingByPage[pagerState.currentPage] == true

    // Besides passing onBack to the frame, the clickable modifier makes a tap on the frame also
    // close the gallery.
    MediaPreviewFrame(
        isLoading = currentLoading,
        onBack = onBack,
        modifier = Modifier.clickable(onClick = onBack)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                key = { items[it].url }
            ) { page ->
                val item = items[page]
                // Every page records its loading state; the frame shows the current page's
                when (item.type) {
                    MediaType.IMAGE -> GalleryImage(item.url) { loading ->
                        loadingByPage[page] = loading
                    }

                    MediaType.VIDEO -> GalleryVideo(item.url, item.coverUrl) { loading ->
                        loadingByPage[page] = loading
                    }
                }
            }

            // The counter is 1-based, so currentPage 2 of 3 items reads "3/3"; a single item shows
            // no counter.
            if (items.size > 1) {
                Text(
                    text = "${pagerState.currentPage + 1}/${items.size}",
                    color = Color.White,
                    fontSize = AppTypography.size12,
                    fontWeight = AppTypography.weightBold,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 24.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Color(0x80888888))
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                )
            }
        }
    }
}

@Composable
private fun GalleryImage(url: String, onLoadingChange: (Boolean) -> Unit) {
    // Success and error both clear the flag, so a failed image does not leave the indicator
    // showing.
    AsyncImage(
        model = url,
        contentDescription = null,
        contentScale = ContentScale.Fit,
        modifier = Modifier.fillMaxSize(),
        onLoading = { onLoadingChange(true) },
        onSuccess = { onLoadingChange(false) },
        onError = { onLoadingChange(false) }
    )
}

@Composable
private fun GalleryVideo(url: String, coverUrl: String, onLoadingChange: (Boolean) -> Unit) {
    // Kept so onDispose can stop the same VideoView the factory created.
    var videoViewRef by remember { mutableStateOf<VideoView?>(null) }
    // Keyed on url, so it returns to true whenever the url changes.
    var isPreparing by remember(url) { mutableStateOf(true) }

    // Reports the initial state once per url, marking the page as loading until the player
    // prepares or fails.
    LaunchedEffect(url) {
        onLoadingChange(isPreparing)
    }

    AndroidView(
        factory = { context ->
            VideoView(context).apply {
                videoViewRef = this
                val mc = MediaController(context)
                mc.setAnchorView(this)
                setMediaController(mc)
                setVideoURI(Uri.parse(url))
                // Once prepared, the video loops and starts by itself, and loading is cleared for
                // this page.
                setOnPreparedListener {
                    isPreparing = false
                    onLoadingChange(false)
                    it.isLooping = true
                    start()
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the toast is shown instead.
                setOnErrorListener { _, _, _ ->
                    isPreparing = false
                    onLoadingChange(false)
                    AppToast.show("视频播放失败")
                    true
                }
            }
        },
        update = { view ->
            // Reload only when the url bound to this view changes
            if (view.tag != url) {
                // The tag holds the url last loaded into this view; the factory leaves it unset,
                // so the first update also takes this branch.
                view.tag = url
                isPreparing = true
                onLoadingChange(true)
                view.setVideoURI(Uri.parse(url))
                view.start()
            }
        },
        modifier = Modifier.fillMaxSize()
    )

    // Keyed on Unit, so it runs only when this page leaves composition, stopping playback and
    // dropping the view reference.
    DisposableEffect(Unit) {
        onDispose {
            videoViewRef?.stopPlayback()
            videoViewRef = null
        }
    }
}
