/*
 * Plays the video at url full-screen inside MediaPreviewFrame with a platform VideoView, looping
 * it once prepared and showing the spinner until preparation succeeds or fails. The factory builds
 * the view once, and url changes are picked up in update, which reloads the view. Listeners set in
 * the factory reach the loading flag for the current url through an updated-state holder, and the
 * kept view reference lets playback stop when the screen leaves composition.
 */
package com.solnevan.talent.domain.common.media.ui.screen

import android.content.Context
import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.solnevan.talent.core.ui.AppToast

@Composable
fun VideoPreviewScreen(
    url: String,
    onBack: () -> Unit,
) {
    // Keyed on url, so each new url gets a fresh flag starting at true.
    val isPreparing = remember(url) { mutableStateOf(true) }
    // Listeners set once in factory read the state for the current url through this.
    val latestPreparing = rememberUpdatedState(isPreparing)
    val videoViewRef = remember { mutableStateOf<VideoView?>(null) }

    MediaPreviewFrame(
        isLoading = isPreparing.value,
        onBack = onBack,
    ) {
        AndroidView(
            factory = { ctx: Context ->
                VideoView(ctx).also { view ->
                    videoViewRef.value = view
                    val controller = MediaController(ctx)
                    controller.setAnchorView(view)
                    view.setMediaController(controller)
                    view.setVideoURI(Uri.parse(url))
                    view.setOnPreparedListener { mp ->
                        latestPreparing.value.value = false
                        mp.isLooping = true
                        view.start()
                    }
                    view.setOnErrorListener { _, _, _ ->
                        latestPreparing.value.value = false
                        AppToast.show("视频播放失败")
                        // Returning true marks the error as handled, so VideoView skips its own
                        // error handling.
                        true
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                // Reload only when the url differs from the one tagged on the view
                if (view.tag != url) {
                    // The tag starts null, so this branch also runs on the first update right
                    // after the factory.
                    view.tag = url
                    isPreparing.value = true
                    view.setVideoURI(Uri.parse(url))
                    view.start()
                }
            },
        )
    }

    DisposableEffect(Unit) {
        onDispose {
            videoViewRef.value?.stopPlayback()
            videoViewRef.value = null
        }
    }
}
