/*
 * Plays audio from a URL with one MediaPlayer per URL, while a string state of "idle", "loading",
 * "playing", "paused" or "error" decides both what a click does and the button label. A click from
 * idle or error resets the player, sets the source and prepares asynchronously, and the prepared
 * listener then starts playback. Lifecycle ON_STOP pauses or cancels loading, and disposing the
 * effect removes the observer and releases the player.
 */
package com.solnevan.talent.domain.common.media.ui.screen

import android.media.MediaPlayer
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.solnevan.talent.ui.theme.AppColor

/**
 * 音频播放按钮组件
 * 
 * 功能描述：
 * - 提供音频播放功能
 * - 支持播放/暂停切换
 * - 显示播放状态
 * - 自动资源管理
 * 
 * @param url 音频文件URL
 */
@Composable
fun AudioPlaybackButton(url: String) {
    // Keyed on url, so a new URL starts again at "idle" instead of keeping the old URL's state.
    val state = remember(url) { mutableStateOf("idle") }
    // A new URL gives a new player, which restarts the effect below, so the old player is released
    // there.
    val mediaPlayer = remember(url) { MediaPlayer() }
    val lifecycleOwner = LocalLifecycleOwner.current
    
    DisposableEffect(mediaPlayer, lifecycleOwner.lifecycle) {
        mediaPlayer.setOnPreparedListener { player ->
            state.value = "playing"
            player.start()
        }
        mediaPlayer.setOnCompletionListener { state.value = "paused" }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            state.value = "error"
            true
        }
        
        // Only ON_STOP is handled, so paused playback is not resumed on ON_START.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && state.value == "playing") {
                mediaPlayer.pause()
                state.value = "paused"
            } else if (event == Lifecycle.Event.ON_STOP && state.value == "loading") {
                mediaPlayer.reset()
                state.value = "idle"
            }
        }
        
        lifecycleOwner.lifecycle.addObserver(observer)
        
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            mediaPlayer.release()
        }
    }
    
    val handleClick = remember(mediaPlayer, state, url) {
        {
            try {
                when (state.value) {
                    "playing" -> {
                        mediaPlayer.pause()
                        state.value = "paused"
                    }
                    "paused" -> {
                        mediaPlayer.start()
                        state.value = "playing"
                    }
                    else -> {
                        mediaPlayer.reset()
                        mediaPlayer.setDataSource(url)
                        // "loading" is set before prepareAsync so that the button is disabled
                        // until the prepared or error listener changes the state.
                        state.value = "loading"
                        mediaPlayer.prepareAsync()
                    }
                }
            } catch (_: Exception) {
                state.value = "error"
            }
        }
    }
    
    // Disabled while loading, so a second prepare cannot start on top of one that is still
    // running.
    TextButton(onClick = handleClick, enabled = state.value != "loading") {
        Text(
            text = when (state.value) {
                "playing" -> "暂停音频"
                "loading" -> "音频加载中"
                "error" -> "播放失败，点击重试"
                else -> "播放音频"
            },
            color = AppColor.primary
        )
    }
}
