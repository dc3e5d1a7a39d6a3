package com.solnevan.talent.domain.common.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Kept in an object so one lambda instance is reused across recompositions.
 */
internal object ComposableSingletonsWebViewScreenKt1 {
    // Label of the retry button shown when the web page fails to load.
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = "\u7f51\u9875\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5")
    }
}
