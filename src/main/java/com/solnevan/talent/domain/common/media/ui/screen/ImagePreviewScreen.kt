/*
 * Shows one image from a URL at full size, scaled to fit inside MediaPreviewFrame, and passes a
 * loading flag until Coil reports that the image loaded or failed. A tap anywhere on the frame
 * calls onBack.
 */
package com.solnevan.talent.domain.common.media.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * 图片预览屏幕组件
 * 
 * 功能描述：
 * - 显示单张图片预览
 * - 支持图片加载状态处理
 * - 点击图片关闭预览
 * - 统一的预览框架
 * 
 * @param url 图片URL
 * @param onBack 返回回调
 */
@Composable
fun ImagePreviewScreen(url: String, onBack: () -> Unit) {
    // Keyed on url, so a new URL starts out loading again.
    val loading = remember(url) { mutableStateOf(true) }
    
    MediaPreviewFrame(
        isLoading = loading.value,
        onBack = onBack,
        modifier = Modifier.clickable { onBack() }
    ) {
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onSuccess = { loading.value = false },
            onError = { loading.value = false },
            contentScale = ContentScale.Fit
        )
    }
}
