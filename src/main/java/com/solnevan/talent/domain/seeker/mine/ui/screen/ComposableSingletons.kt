/*
 * Holds two fixed composable lambdas as singleton values for the seeker mine screen: a trailing
 * list item and the body of a confirmation dialog.
 */
package com.solnevan.talent.domain.seeker.mine.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.mine.ui.screen.MineSub
import com.solnevan.talent.domain.common.mine.ui.screen.VersionText
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Both members are stateless vals, so every read returns the same lambda object.
 */
object ComposableSingletonsSeekerMineScreenKt {

    // 列表末尾的版本号条目
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        VersionText()
    }

    // 退出登录确认弹窗的正文
    internal val lambda_2: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "确认退出当前账号？",
            color = MineSub,
            fontSize = AppTypography.Size15
        )
    }
}
