/*
 * Each object holds one field with a ColumnScope content lambda that shows the delete-confirmation
 * question in the theme's secondary text color at size 15; both objects hold the same text.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 删除确认弹窗（AppCenterDialog）的正文内容，缓存为单例 lambda。
 */
internal object ComposableSingletonsResumeMediaScreenKt {
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "确认删除该图片/视频吗？",
            color = AppColor.textSub,
            fontSize = AppTypography.size15
        )
    }
}

/**
 * This object repeats the prompt from the screen object word for word, so any change to the
 * wording has to be made in both fields.
 */
internal object ComposableSingletonsResumeMediaSectionKt {
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "确认删除该图片/视频吗？",
            color = AppColor.textSub,
            fontSize = AppTypography.size15
        )
    }
}
